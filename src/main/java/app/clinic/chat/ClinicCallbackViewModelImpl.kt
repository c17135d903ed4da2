/*
 * Runs the clinic callback flow. A reducer turns events into new ChatAction states and UI effects,
 * and two coroutine helpers call the callback interactor and dispatch its result back as an event.
 * A tap or a confirmed time sets isLoading on an open chat and starts a request. The matching
 * result event clears the flag and emits an effect. Result events that arrive while the state is
 * NoChat go to the unexpected-event logger.
 */
package app.clinic.chat

import androidx.lifecycle.viewModelScope
import app.presentation.reducer.unexpectedEvent as logUnexpectedState
import errors.toErrorMessage
import interactor.CallbackRequestInteractor
import interactor.Source
import kotlinx.coroutines.launch
import logging.Loggable
import logging.Logger
import logging.error
import logging.loggable
import me.ondoc.patient.core.navigation.Destination
import origins.toOrigin
import state.ChatAction
import mvi.launchForResult

class ClinicCallbackViewModelImpl(
    private val callBackRequestInteractor: CallbackRequestInteractor,
    private val destination: Destination,
    callbackState: ChatAction
) : CallbackViewModel(callbackState), Loggable by loggable() {

    /**
     * Every branch must yield a ChatAction, so side effects hang off `also` and the copied state
     * is still the value returned.
     */
    override val reducer: (ChatAction, Event) -> ChatAction = { currentState, event ->
        when (event) {
            is OnCallbackClicked -> when (currentState) {
                // A tap with no open chat is dropped silently, without the unexpected-event log
                // used by the other branches.
                ChatAction.NoChat -> currentState
                is ChatAction.ChatOpen -> currentState
                    .copy(isLoading = true)
                    .also { initiateCallbackRequest() }
            }
            is Event.OnCallbackNextStepRetrieved -> when (currentState) {
                ChatAction.NoChat -> logUnexpectedState(currentState, event)
                is ChatAction.ChatOpen -> currentState
                    .copy(isLoading = false)
                    .also {
                        // Only the NextStep variant picks the effect. Found's data is not
                        // forwarded, so the effect is just the navigation command.
                        val effect = when (val nextStep = event.nextStep) {
                            is CallbackRequestInteractor.NextStep.Failure -> Effect.ShowRequestFailure
                            is CallbackRequestInteractor.NextStep.Found -> Effect.NavigateToNextStep
                            CallbackRequestInteractor.NextStep.NotAvailable -> Effect.ShowNoNextStep
                        }
                        sendSideEffect(effect)
                    }
            }

            is Event.OnCallbackRequestFailure -> when (currentState) {
                ChatAction.NoChat -> logUnexpectedState(currentState, event)
                is ChatAction.ChatOpen -> currentState
                    .copy(isLoading = false)
                    .also {
                        sendSideEffect(Effect.ShowError(event.cause))
                    }
            }

            is ErrorOccurred -> {
                // This event is handled in any state and keeps the state as it is, so isLoading is
                // left untouched.
                sendSideEffect(Effect.ShowError(event.cause))
                currentState
            }

            // Starts the same fetch as a tap, but in any state and without setting isLoading.
            InitiateRequest -> {
                initiateCallbackRequest()
                currentState
            }

            is OnCallbackTimeConfirmed -> when (currentState) {
                ChatAction.NoChat -> logUnexpectedState(currentState, event)
                is ChatAction.ChatOpen -> currentState
                    .copy(isLoading = true)
                    .also {
                        // The clinic comes from the open chat state; the event carries only the
                        // chosen time.
                        placeCallbackRequest(currentState.clinicId, event.time)
                    }
            }

            Event.RequestSucceeded -> when (currentState) {
                ChatAction.NoChat -> logUnexpectedState(currentState, event)
                is ChatAction.ChatOpen -> currentState
                    .copy(isLoading = false)
                    .also {
                        sendSideEffect(Effect.ShowRequestSent)
                    }
            }
        }
    }

    /**
     * Dispatches exactly one event per call: the retrieved step on success, or, on failure, a
     * logged error turned into a readable message.
     */
    fun initiateCallbackRequest() = viewModelScope.launch {
        dispatch(
            callBackRequestInteractor.fetchNextStep()
                .fold(
                    onSuccess = { Event.OnCallbackNextStepRetrieved(it) },
                    onFailure = { e ->
                        Logger.error(loggerTag, e, "Failed to initiate callback requested")
                        Event.OnCallbackRequestFailure(e.toErrorMessage())
                    }
                )
        )
    }

    /**
     * Campaign and News destinations pass their own id as sessionId, and any other destination
     * sends only its origin. Success dispatches RequestSucceeded, and an error dispatches the same
     * failure event used by the fetch path.
     */
    fun placeCallbackRequest(clinicId: Long, time: Long) = launchForResult(
        task = {
            val source = when (destination) {
                is Destination.Campaign -> Source.Campaign(
                    origin = destination.toOrigin(),
                    sessionId = destination.campaignId
                )

                is Destination.News -> Source.News(
                    origin = destination.toOrigin(),
                    sessionId = destination.newsId
                )
                else -> Source.Other(origin = destination.toOrigin())
            }
            callBackRequestInteractor.placeRequest(clinicId, CallbackRequestInteractor.Request.ByTime(time), source)
        },
        onSuccess = { Event.RequestSucceeded },
        onError = { e -> Event.OnCallbackRequestFailure(e.toErrorMessage()) }
    )
}
