/*
 * Adds a newly loaded page after the doctor rows already shown, dropping shim and error rows.
 */
package app.timeselect.reducer

import app.timeselect.reducer.SelectDoctorContract.Event
import appointment.booking.DoctorSelection.DoctorOption

internal fun reduceOnSlotsAppended(
    viewModel: SelectDoctorViewModel,
    state: PickDoctorState,
    event: Event.NextPageLoaded
): PickDoctorState {
    val earlier = state.items.filterIsInstance<DoctorListItem.VisibleDoctor>()
    // Rows are matched to the choice by id, so a no-preference choice marks none of them.
    val later = event.nextPage.map { doctor ->
        DoctorListItem.VisibleDoctor(
            doctor = doctor.toChosenDoctor(baseUrl = viewModel.baseUrl),
            isSelected = (viewModel.selectedDoctor as? DoctorOption.ChosenDoctor)?.doctor?.id == doctor.id
        )
    }
    return state.copy(items = earlier + later)
}
