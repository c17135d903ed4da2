/*
 * Defines the clinics overview store's contract. The state holds only a loading flag. Actions
 * include Result variants that carry either the next destination or an error message, and there is
 * a one-off message effect.
 */
package clinics.overview

import me.ondoc.patient.core.navigation.Destination
import mvi.Store

abstract class ClinicsOverviewStore(initialState: State) :
    Store<ClinicsOverviewStore.State, ClinicsOverviewStore.Action, ClinicsOverviewStore.Effect>(initialState) {
    data class State(
        val isLoading: Boolean,
    )

    sealed interface Action {
        sealed interface Result : Action {
            data class Success(val nextStepDestination: Destination) : Result
            data class Failure(val cause: String) : Result
        }
    }

    interface Effect {
        class ShowMessage(val message: String) : Effect
    }
}
