/*
 * Builds the list from a first loaded page: the no-preference option comes first, then each doctor
 * mapped with the view model's baseUrl and marked selected when its id matches the choice.
 */
package app.timeselect.reducer

import app.timeselect.reducer.SelectDoctorContract.Event
import appointment.booking.DoctorSelection.DoctorOption

internal fun reduceOnSlotsLoaded(
    viewModel: SelectDoctorViewModel,
    state: PickDoctorState,
    event: Event.FirstPageLoaded
): PickDoctorState {
    val doctorNoPreference = DoctorOption.NoDoctor
    val preference = listOf(
        DoctorListItem.VisibleDoctor(
            doctor = doctorNoPreference,
            isSelected = viewModel.selectedDoctor == doctorNoPreference
        )
    )
    val list = event.firstPage.page.items.map { doctor ->
        DoctorListItem.VisibleDoctor(
            doctor = doctor.toChosenDoctor(baseUrl = viewModel.baseUrl),
            isSelected = (viewModel.selectedDoctor as? DoctorOption.ChosenDoctor)?.doctor?.id == doctor.id
        )
    }
    // Every earlier row is replaced, so placeholders or an error row left by a retry disappear.
    val updated = state.copy(items = preference + list)
    // The page is also kept on the view model in pagedListOverride.
    viewModel.pagedListOverride = event.firstPage
    return updated
}
