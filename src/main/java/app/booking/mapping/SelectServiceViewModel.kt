/*
 * Declares the service screen's store contract: its state type, the events its reducer accepts and
 * the one-off effects it can emit. The two nested flow-step events carry the asynchronous
 * next-step result back into the reducer.
 */
package app.booking.mapping

import me.ondoc.patient.core.navigation.Destination
import mvi.Store

internal abstract class SelectServiceViewModel(initialState: SelectServiceState) : Store<SelectServiceState, SelectServiceViewModel.ViewEvent, SelectServiceViewModel.ViewEffect>(initialState) {
    sealed interface ViewEvent {
        /**
         * Carries the retrieved screen for the reducer to navigate to; the failing counterpart
         * below carries only a message.
         */
        data class OnNextFlowStepRetrieved(val nextStepScreen: Destination): ViewEvent
        data class OnFailedToRetrieveNextFlowStep(val cause: String): ViewEvent
    }

    /** What the screen sends: back, the search text typed, a service chosen. */
    data object BackClicked : ViewEvent

    data class SearchTextChanged(val text: String) : ViewEvent

    data class ApplyClicked(val service: ServiceChoice) : ViewEvent

    sealed interface ViewEffect {
        data class ShowGeneralError(val cause: String) : ViewEffect
    }
}
