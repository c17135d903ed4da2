package app.confirmation

import mvi.Store

/**
 * The code screen of a document signing or a sign-in by email or phone: the code typed, the
 * server's refusal and the resend timer; errors of a resend go out as one-off effects.
 */
abstract class ConfirmationViewModel(initialState: ConfirmationState) :
    Store<ConfirmationViewModel.ConfirmationState, ConfirmationViewModel.ConfirmationEvent, ConfirmationViewModel.ConfirmationEffect>(initialState) {

    abstract val mode: ConfirmationMode

    fun sendEvent(event: ConfirmationEvent) = dispatch(event)

    fun sendEffect(effect: ConfirmationEffect) = sendSideEffect(effect)

    data class ConfirmationState(val code: String, val errorMessage: String, val resendTimer: ResendTimer)

    sealed interface ResendTimer {
        data class CountingDown(val seconds: Int) : ResendTimer
        data object Confirming : ResendTimer
        data object Resending : ResendTimer
        data object Available : ResendTimer
    }

    sealed interface ConfirmationEvent {
        data class CodeInputChanged(val code: String) : ConfirmationEvent
        data object ResendClicked : ConfirmationEvent
        data object CloseClicked : ConfirmationEvent
        data object ConfirmSucceeded : ConfirmationEvent
        data class ConfirmFailed(val error: Throwable) : ConfirmationEvent
        data class CountDownTick(val seconds: Int) : ConfirmationEvent
        data class ResendFailed(val error: Throwable) : ConfirmationEvent
        data object ResendSucceeded : ConfirmationEvent
    }

    sealed interface ConfirmationEffect {
        data class ShowError(val message: String) : ConfirmationEffect
    }
}
