/*
 * Handles a next-step result: the state always comes back with isLoading cleared; success
 * navigates forward and marks that, and failure shows an error.
 */
package booking.flow

import app.doctor.search.DoctorSearchStore.Action as DoctorSearchAction
import app.doctor.search.DoctorSearchStore.DoctorSearchState
import app.doctor.search.DoctorSearchStore.Effect
import app.doctor.search.FoundDoctorsViewModelImpl

internal fun FoundDoctorsViewModelImpl.reduceMessageEvent(
    state: DoctorSearchState,
    event: DoctorSearchAction.OnNextStepResult,
): DoctorSearchState = state.copy(
    isLoading = false,
).apply {
    // apply runs these side effects before the copied state is returned.
    when (event) {
        is DoctorSearchAction.OnNextStepResult.Success -> {
            navigator.forwardTo(
                destination = event.nextStepDestination,
            )
            setNavigatedForward(true)
        }

        is DoctorSearchAction.OnNextStepResult.Failure -> {
            showEffect(Effect.ShowGeneralError(event.cause))
        }
    }
}
