/*
 * Defines the callback screen's store contract. The state is a ChatAction, the events carry
 * results from the callback interactor, and the effects are one-off UI commands for navigation,
 * notices and error text.
 */
package app.clinic.chat

import interactor.CallbackRequestInteractor
import state.ChatAction
import mvi.Store

abstract class CallbackViewModel(
    initialState: ChatAction
) : Store<ChatAction, CallbackViewModel.Event, CallbackViewModel.Effect>(initialState) {

    sealed interface Event {
        data class OnCallbackNextStepRetrieved(val nextStep: CallbackRequestInteractor.NextStep) : Event
        object RequestSucceeded : Event
        data class OnCallbackRequestFailure(val cause: String) : Event
    }

    sealed interface Effect {
        object NavigateToNextStep : Effect
        object ShowNoNextStep : Effect
        object ShowRequestFailure : Effect

        object ShowRequestSent : Effect

        /**
         * Carries the error text to the UI unchanged.
         */
        class ShowError(val cause: String) : Effect
    }
}
