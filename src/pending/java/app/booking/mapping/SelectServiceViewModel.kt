package app.booking.mapping

import me.ondoc.patient.core.navigation.Destination
import store.Store

internal abstract class SelectServiceViewModel(initialState: SelectServiceState) : Store<SelectServiceState, ViewEvent, ViewEffect>(initialState) {
    /**
     * Results of the async next-step lookup, fed back through the reducer.
     */
    sealed interface ViewEvent {
        data class OnNextFlowStepRetrieved(val nextStepScreen: Destination): ViewEvent
        data class OnFailedToRetrieveNextFlowStep(val cause: String): ViewEvent
    }
    /**
     * One-shot effect; the message is built from the lookup failure.
     */
    sealed interface ViewEffect {
        data class ShowGeneralError(val cause: String) : ViewEffect
    }
}
