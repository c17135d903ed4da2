/*
 * Base store for the doctor picker. It fixes the state type, the events it accepts (including the
 * outcome of asking for the next flow step) and its one effect, a general error message.
 */
package app.doctor.select

import me.ondoc.patient.core.navigation.Destination
import store.Store

internal abstract class SelectDoctorViewModel(initialState: SelectDoctorState) :
    Store<SelectDoctorState, SelectDoctorViewModel.Event, SelectDoctorViewModel.Effect>(initialState) {

    sealed interface Effect {
        data class ShowGeneralError(val cause: String) : Effect
    }

    sealed interface Event {
        data class OnNextFlowStepRetrieved(val nextScreen: Destination) : Event
        data class OnFailedToRetrieveNextFlowStep(val cause: String) : Event
    }
}
