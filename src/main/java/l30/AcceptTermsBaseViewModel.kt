/*
 * Declares the store base for the terms-acceptance screen. It fixes the state type, the closed set
 * of events its reducer handles and the one-off effects it emits.
 */
package l30

import gu.Store
import me.ondoc.patient.core.navigation.Destination

internal abstract class AcceptTermsBaseViewModel(initialState: AcceptTermsState) :
    Store<
            AcceptTermsState,
            AcceptTermsBaseViewModel.Event,
            AcceptTermsBaseViewModel.Effect>(initialState) {

    sealed interface Event {
        /**
         * Outcome of the accept-terms call; Failure carries an already mapped error message.
         */
        sealed interface OnNextStepResult : Event {
            data object Success : OnNextStepResult
            data class Failure(val cause: String) : OnNextStepResult
        }

        data class OnFailedToRetrieveNextFlowStep(val cause: String) : Event
        data class OnNextFlowStepRetrieved(val nextScreen: Destination) : Event
    }

    sealed interface Effect {
        data object ShowConfirmationDialog : Effect
        data class ShowGeneralError(val cause: String) : Effect
    }
}
