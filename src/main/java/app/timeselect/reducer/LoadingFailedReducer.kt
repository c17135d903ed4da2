/*
 * Handles a failed next-page load by keeping the doctor rows already shown, ending the list with
 * an error row and reporting the cause as an effect.
 */
package app.timeselect.reducer

import app.timeselect.reducer.SelectDoctorContract.Effect.GeneralError
import app.timeselect.reducer.SelectDoctorContract.Event

internal fun reduceOnLoadingFailed(
    viewModel: SelectDoctorViewModel,
    state: PickDoctorState,
    event: Event.FailedNextPage
): PickDoctorState {
    // Only doctor rows survive, so shim or older error rows are dropped and exactly one error row
    // ends the list.
    val earlier = state.items.filterIsInstance<DoctorListItem.VisibleDoctor>()
    val updated = state.copy(
        items = earlier + DoctorListItem.PaginationError
    )
    viewModel.sendEffect(GeneralError(event.cause))
    return updated
}
