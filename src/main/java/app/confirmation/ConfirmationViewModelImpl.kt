/*
 * Drives a screen where the user types a five-character confirmation code, either to sign a
 * document or to confirm a login or registration. Typing, clicks and async results all arrive as
 * events, and the reducer turns each one into a new state. Confirming, resending and the countdown
 * are started from inside the reducer and report back by sending more events. A coroutine
 * countdown sends one tick per second until resending becomes available. Closing or a successful
 * confirmation navigates back and notifies the dispatcher with an event that matches the mode.
 */
package app.confirmation

import androidx.lifecycle.viewModelScope
import me.ondoc.patient.libs.network.mapError
import app.family.PatientSecurityInteractor
import app.logger.Loggable
import app.logger.createLogger
import app.logging.logUnexpectedState
import app.navigation2.Navigator
import app.signing.ConfirmSignByEmailOrPhone
import app.signing.StartSignByEmailOrPhone
import app.viewmodel.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.ondoc.patient.core.navigation.Destination

class ConfirmationViewModelImpl(
    override val mode: ConfirmationMode,
    private val navigation: Navigator<Destination>,
    private val patientSecurityInteractor: PatientSecurityInteractor,
    private val confirmationEventsDispatcher: ConfirmationEventsDispatcher,
    val startSignByEmailOrPhone: StartSignByEmailOrPhone?,
    val confirmSignByEmailOrPhone: ConfirmSignByEmailOrPhone?,
) : ConfirmationViewModel(
    initialState = ConfirmationViewModel.ConfirmationState(
        code = "",
        errorMessage = "",
        resendTimer = ConfirmationViewModel.ResendTimer.CountingDown(60),
    ),
), Loggable by createLogger() {

    /**
     * Keeps the running countdown so that startCountDown can cancel it before starting a new one,
     * and two tickers never send ticks at the same time.
     */
    private var countDownJob: Job? = null
    /**
     * Mirrors the last tick's value, so that ConfirmFailed can restore the timer that Confirming
     * hid. It starts at 60 to match the initial timer.
     */
    private var countDownSeconds: Int = 60

    override val reducer: (ConfirmationState, ConfirmationEvent) -> ConfirmationState = { state, event ->
        when (event) {
            is ConfirmationEvent.CodeInputChanged -> {
                val code = event.code.trim()
                // Comparing trimmed codes means that adding only whitespace to a complete code
                // does not submit it again.
                if (code == state.code) {
                    state
                } else if (code.length == 5) {
                    // A complete code is submitted right away.
                    confirm(code)
                    state.copy(code = code, errorMessage = "", resendTimer = ResendTimer.Confirming)
                } else {
                    state.copy(code = code, errorMessage = "")
                }
            }
            ConfirmationEvent.ResendClicked -> {
                resendCode()
                state.copy(resendTimer = ResendTimer.Resending)
            }
            ConfirmationEvent.CloseClicked -> {
                // Close and success both navigate back first, then tell the dispatcher which mode
                // ended.
                navigation.navigateBack()
                confirmationEventsDispatcher.onEvent(
                    when (mode) {
                        is ConfirmationMode.ByDocument -> ConfirmationEventsDispatcher.Event.ByDocument.Close
                        is ConfirmationMode.SignByEmailOrPhone -> ConfirmationEventsDispatcher.Event.SignByEmailOrPhone.Close
                    },
                )
                state
            }
            ConfirmationEvent.ConfirmSucceeded -> {
                navigation.navigateBack()
                confirmationEventsDispatcher.onEvent(
                    when (mode) {
                        is ConfirmationMode.ByDocument -> ConfirmationEventsDispatcher.Event.ByDocument.Confirmed
                        is ConfirmationMode.SignByEmailOrPhone -> when (mode) {
                            is ConfirmationMode.SignByEmailOrPhone.Login -> ConfirmationEventsDispatcher.Event.SignByEmailOrPhone.LoginConfirmed
                            is ConfirmationMode.SignByEmailOrPhone.Registration -> ConfirmationEventsDispatcher.Event.SignByEmailOrPhone.RegistrationConfirmed
                        }
                    },
                )
                state
            }
            is ConfirmationEvent.ConfirmFailed -> {
                // Clears the code so the user types it again. If the last tick was 23, the timer
                // becomes CountingDown(23). If the countdown has already reached 0, it becomes
                // Available.
                state.copy(
                    code = "",
                    errorMessage = mapError(event.error),
                    resendTimer = if (countDownSeconds == 0) {
                        ResendTimer.Available
                    } else {
                        ResendTimer.CountingDown(countDownSeconds)
                    },
                )
            }
            is ConfirmationEvent.CountDownTick -> {
                val timer = state.resendTimer
                if (timer is ResendTimer.CountingDown) {
                    // A tick with a positive value replaces the seconds, and a tick of 0 makes
                    // resending available.
                    state.copy(resendTimer = if (event.seconds > 0) timer.copy(seconds = event.seconds) else ResendTimer.Available)
                } else {
                    // While Confirming or Resending, ticks leave the state unchanged. In any other
                    // state, logUnexpectedState is called and its result becomes the state.
                    if (timer != ResendTimer.Confirming && timer != ResendTimer.Resending) {
                        logUnexpectedState(state, event)
                    } else {
                        state
                    }
                }.also {
                    // The seconds are recorded in every branch, so the value stays current even
                    // while Confirming hides the timer.
                    countDownSeconds = event.seconds
                }
            }
            is ConfirmationEvent.ResendFailed -> {
                // A resend error is shown as a one-off effect rather than in errorMessage, and
                // resending becomes available again so the user can retry.
                sendEffect(ConfirmationEffect.ShowError(mapError(event.error)))
                state.copy(resendTimer = ResendTimer.Available)
            }
            ConfirmationEvent.ResendSucceeded -> {
                // A successful resend restarts the full 60-second countdown and cancels the old
                // ticker.
                startCountDown()
                state.copy(
                    code = "",
                    resendTimer = ResendTimer.CountingDown(60),
                )
            }
        }
    }

    init {
        // The countdown starts when the view model is created, which matches the initial
        // CountingDown(60) state.
        startCountDown()
    }

    fun startCountDown() {
        countDownJob?.cancel()
        // Sends one tick per second, from 60 down to 0.
        countDownJob = viewModelScope.launch {
            // The first tick arrives after one second and carries 60, so the final tick, 0,
            // arrives about 61 seconds after the start.
            for (second in 60 downTo 0) {
                delay(1000L)
                sendEvent(ConfirmationEvent.CountDownTick(second))
            }
        }
    }

    /**
     * The outcome is mapped to ConfirmSucceeded or ConfirmFailed and fed back into the reducer. In
     * ByDocument mode, checkNotNull throws IllegalStateException if confirmSignByEmailOrPhone was
     * passed as null.
     */
    fun confirm(code: String) = launch(
        work = {
            when (mode) {
                is ConfirmationMode.ByDocument -> checkNotNull(confirmSignByEmailOrPhone).confirm(mode.documentId, code)
                is ConfirmationMode.SignByEmailOrPhone -> when (mode) {
                    is ConfirmationMode.SignByEmailOrPhone.Login -> patientSecurityInteractor.confirmLogin(code)
                    is ConfirmationMode.SignByEmailOrPhone.Registration -> patientSecurityInteractor.confirmRegistration(code)
                }
            }
        },
        onSuccess = { ConfirmationEvent.ConfirmSucceeded },
        onFailure = { ConfirmationEvent.ConfirmFailed(it) },
    )

    /**
     * This works like confirm, producing ResendSucceeded or ResendFailed. In ByDocument mode it
     * needs startSignByEmailOrPhone and the mode's sourceId and documentId.
     */
    fun resendCode() = launch(
        work = {
            when (mode) {
                is ConfirmationMode.ByDocument -> checkNotNull(startSignByEmailOrPhone).resend(
                    mode.sourceId,
                    mode.documentId,
                )
                is ConfirmationMode.SignByEmailOrPhone -> when (mode) {
                    is ConfirmationMode.SignByEmailOrPhone.Login -> patientSecurityInteractor.resendLoginCode()
                    is ConfirmationMode.SignByEmailOrPhone.Registration -> patientSecurityInteractor.resendRegistrationCode()
                }
            }
        },
        onSuccess = { ConfirmationEvent.ResendSucceeded },
        onFailure = { ConfirmationEvent.ResendFailed(it) },
    )
}
