package confirmphone

import androidx.lifecycle.ViewModel
import app.confirmation.ConfirmationEventsDispatcher.ConfirmationEvent
import app.countrycode.CountryCodeSelection
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.data.models.RequiredAction
import mvi.SerialReducer

/**
 * The phone confirmation's view model: its [state] changes only by the events sent with
 * [sendEvent], reduced by [stateReducer] one after the other; effects reach the screen once each.
 */
abstract class ConfirmPhoneBaseViewModel(initialState: PhoneConfirmation) : ViewModel() {

    abstract val stateReducer: (PhoneConfirmation, ConfirmPhoneEvent) -> PhoneConfirmation

    private val mutableState = MutableStateFlow(initialState)
    private val serialReducer = SerialReducer(mutableState) { state, event: ConfirmPhoneEvent -> stateReducer(state, event) }
    private val effectChannel = Channel<ConfirmPhoneEffect>(Channel.UNLIMITED)

    val state: StateFlow<PhoneConfirmation> = mutableState
    val effects: Flow<ConfirmPhoneEffect> = effectChannel.receiveAsFlow()

    fun sendEvent(event: ConfirmPhoneEvent) {
        serialReducer.reduce(event)
    }

    fun sendEffect(effect: ConfirmPhoneEffect) {
        effectChannel.trySend(effect)
    }

    /** What the screen and the requests' results tell the view model. */
    sealed interface ConfirmPhoneEvent {
        /** The server took the new [phone] and asks for [requiredAction]. */
        data class UpdatePhoneSuccess(val phone: String, val requiredAction: RequiredAction) : ConfirmPhoneEvent
        data class UpdatePhoneError(val error: String) : ConfirmPhoneEvent
        /** How the code screen ended. */
        data class ConfirmationReceived(val action: ConfirmationEvent.Action) : ConfirmPhoneEvent
        data class CountryCodeChanged(val selection: CountryCodeSelection) : ConfirmPhoneEvent
        /** The flow's next step, to open in place of this screen. */
        data class NavigateEvent(val destination: Destination) : ConfirmPhoneEvent
        data class ErrorEvent(val error: String) : ConfirmPhoneEvent
    }

    /** One-off actions for the screen, not kept in state. */
    sealed interface ConfirmPhoneEffect {
        data class ShowError(val error: String) : ConfirmPhoneEffect
    }
}

/** The user typed [phone] (without the prefix). */
data class PhoneChangedEvent(val phone: String) : ConfirmPhoneBaseViewModel.ConfirmPhoneEvent
