/*
 * Adds one doctor to a waiting list from a dialog. On a request, the reducer moves the dialog
 * button to Loading and launches the repository call. The call's result is mapped to a Success or
 * Failed event, which the same reducer turns into SuccessState or back into initialState.
 */
package app.doctor.search

import app.doctor.search.WaitingListBaseViewModel.WaitingListEvent
import app.doctor.search.WaitingListBaseViewModel.WaitingListEvent.WaitingListEventBase
import app.doctor.search.WaitingListBaseViewModel.WaitingListState
import app.doctor.search.WaitingListBaseViewModel.WaitingListState.CtaDialogState
import app.doctor.search.WaitingListBaseViewModel.WaitingListState.SuccessState
import doctor.search.domain.AppointmentRepository
import errors.toErrorMessage as toMessage
import logging.Loggable
import logging.createLogger
import store.launch
import ui.CtaButtonState

class WaitingListViewModelImpl(
    private val doctorId: Long,
    private val addToWaitingList: AppointmentRepository
) : WaitingListBaseViewModel(initialState),
    Loggable by createLogger() {

    /**
     * Points the store at reduceState, which takes the current state and an event and returns the
     * next state.
     */
    override val stateReducer:
        (WaitingListState, WaitingListEvent) -> WaitingListState =
        ::reduceState

    private fun reduceState(
        currentState: WaitingListState,
        event: WaitingListEvent
    ): WaitingListState {
        return when (event) {
            WaitingListEventBase.Success -> SuccessState
            is WaitingListEventBase.Failed -> initialState
            // AddToWaitingRequest only does work from the dialog state. For example,
            // CtaDialogState(Enabled) becomes CtaDialogState(Loading) and the request starts.
            AddToWaitingRequest ->
                when (currentState) {
                    is CtaDialogState -> {
                        val loadingState = currentState.copy(ctaButtonState = CtaButtonState.Loading)
                        // The call is launched before returning, and loadingState is what this
                        // call returns at once; the request's outcome is mapped to an event.
                        launch(
                            block = { addToWaitingList.addToWaitingList(doctorId) },
                            mapResponse = { mapUnitToSuccess(it) },
                            mapErrorResponse = { mapErrorToFailed(it) }
                        )
                        loadingState
                    }
                    // After success, a repeated request changes nothing and starts no second call.
                    SuccessState -> currentState
                }
        }
    }

    /**
     * The repository returns Unit, so any completed call maps to Success.
     */
    private fun mapUnitToSuccess(@Suppress("UnusedParameter") response: Unit): WaitingListEvent {
        return WaitingListEventBase.Success
    }

    /**
     * Builds Failed from the error's message text and this view model's doctorId.
     */
    private fun mapErrorToFailed(responseError: Throwable) =
        WaitingListEventBase.Failed(
            cause = responseError.toMessage(),
            doctorId = doctorId
        )
}
