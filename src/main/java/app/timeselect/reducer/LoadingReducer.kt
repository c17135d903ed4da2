/*
 * Handles a failed first-page load by replacing the whole list with the no-preference option plus
 * an error row, then sending the cause as a general error effect.
 */
package app.timeselect.reducer

import app.timeselect.reducer.SelectDoctorContract.Effect.GeneralError
import app.timeselect.reducer.SelectDoctorContract.Event
import appointment.booking.DoctorSelection.DoctorOption

internal fun reduceOnLoadingStarted(
    viewModel: SelectDoctorViewModel,
    state: PickDoctorState,
    event: Event.FailedFirstPage
): PickDoctorState {
    val doctorNoPreference = DoctorOption.NoDoctor
    // The no-preference row stays pickable after the failure and keeps its check if it was the
    // current choice.
    val updated = state.copy(
        items = listOf(
            DoctorListItem.VisibleDoctor(
                doctor = doctorNoPreference,
                isSelected = viewModel.selectedDoctor == doctorNoPreference
            ),
            DoctorListItem.PaginationError
        )
    )
    viewModel.sendEffect(GeneralError(event.cause))
    return updated
}
