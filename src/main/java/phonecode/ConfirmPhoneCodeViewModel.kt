/*
 * Holds the code screen's state and turns events into new states in one reducer. Confirm and
 * resend run through ResultLauncher, which maps the outcome back to a Confirmed, Resent or Failed
 * event. User actions and request outcomes share one sealed type, so the reducer handles both:
 * starting a request sets isBusy, and an outcome clears it or closes the screen. Back and a
 * successful confirm both report to the confirmation events dispatcher before navigating back.
 */
package phonecode

import app.confirmation.ConfirmationEventsDispatcher
import app.confirmation.ConfirmationEventsDispatcher.ConfirmationEvent
import app.family.PatientSecurityInteractor
import app.navigation2.Navigator
import errors.toErrorMessage
import launcher.ResultLauncher
import me.ondoc.patient.core.navigation.Destination
import mvi.Store

/** The code sent to [phone], what the user typed, whether a request runs, and its refusal. */
internal data class PhoneCodeState(val phone: String, val code: String, val isBusy: Boolean, val error: String?)

/**
 * The first four events come from the screen; Confirmed, Resent and Failed come back from the
 * launched requests.
 */
internal sealed interface PhoneCodeEvent {
    data class CodeChanged(val code: String) : PhoneCodeEvent
    data object ConfirmClicked : PhoneCodeEvent
    data object ResendClicked : PhoneCodeEvent
    data object BackClicked : PhoneCodeEvent
    data object Confirmed : PhoneCodeEvent
    data object Resent : PhoneCodeEvent
    data class Failed(val error: String) : PhoneCodeEvent
}

/**
 * The code screen of a new phone: confirms the code or sends a new one; how it ended goes to the
 * screen that opened it through the confirmation events, then it closes.
 */
internal class ConfirmPhoneCodeViewModel(
    destination: Destination.AppointmentBooking.ConfirmPhoneCodeDestination,
    private val navigation: Navigator<Destination>,
    private val patientSecurityInteractor: PatientSecurityInteractor,
    private val confirmationEventsDispatcher: ConfirmationEventsDispatcher,
) : Store<PhoneCodeState, PhoneCodeEvent, Nothing>(PhoneCodeState(destination.phone, "", false, null)) {

    override val reducer: (PhoneCodeState, PhoneCodeEvent) -> PhoneCodeState = { state, event ->
        when (event) {
            is PhoneCodeEvent.CodeChanged -> state.copy(code = event.code, error = null)
            PhoneCodeEvent.ConfirmClicked -> {
                // The code is trimmed before it is sent, so surrounding spaces don't count; any
                // throwable becomes a Failed event through failed.
                ResultLauncher.launch(this, { patientSecurityInteractor.confirmEditPhone(state.code.trim()) }, { PhoneCodeEvent.Confirmed }, ::failed)
                state.copy(isBusy = true, error = null)
            }
            PhoneCodeEvent.ResendClicked -> {
                ResultLauncher.launch(this, { patientSecurityInteractor.resendEditPhoneCode() }, { PhoneCodeEvent.Resent }, ::failed)
                state.copy(isBusy = true, error = null)
            }
            // Back is not blocked by isBusy, so leaving during a request still reports Cancelled.
            PhoneCodeEvent.BackClicked -> close(ConfirmationEvent.Action.Cancelled, state)
            PhoneCodeEvent.Confirmed -> close(ConfirmationEvent.Action.Confirmed, state)
            // The old code no longer holds.
            PhoneCodeEvent.Resent -> state.copy(code = "", isBusy = false)
            is PhoneCodeEvent.Failed -> state.copy(isBusy = false, error = event.error)
        }
    }

    /**
     * toErrorMessage gives the text that the screen shows under the field.
     */
    private fun failed(error: Throwable): PhoneCodeEvent = PhoneCodeEvent.Failed(error.toErrorMessage())

    /**
     * Reports the action first, then navigates back; the state comes back unchanged because the
     * screen is leaving.
     */
    private fun close(action: ConfirmationEvent.Action, state: PhoneCodeState): PhoneCodeState {
        confirmationEventsDispatcher.onEvent(action)
        navigation.navigateBack()
        return state
    }
}
