/*
 * Drives the terms-acceptance screen as a store whose reducer computes the next state and also
 * starts side work. A first button press asks for confirmation, and confirming calls the terms
 * interactor. On success the button flips to Continue and the flow interactor is asked for the
 * next step, which then replaces this screen in navigation. Each asynchronous call reports back by
 * producing an Event, so every outcome passes through the same reducer. Any failure re-enables the
 * button and emits a general error effect.
 */
package l30

import belsatra.toDestination
import app.flow.EmptyStepOutput
import app.flow.FlowStep
import app.flow.FlowStepWithOutput
import app.flow.NextFlowStep
import app.flow.StepOutput
import fi0.ErrorMappers
import fv0.Loggable
import fv0.createLogger
import launcher.ResultLauncher
import iu.CtaButtonState
import app.flow.StepInput
import app.navigation2.Navigator
import l30.AcceptTermsBaseViewModel.Effect
import l30.AcceptTermsBaseViewModel.Event
import l30.AcceptTermsBaseViewModel.Event.OnNextStepResult
import me.ondoc.patient.core.navigation.Destination
import booking.core.BelsaTraFlowInteractor
import booking.core.BookingStep as BelsaTraStep
import booking.core.BelsaTraTermsInteractor

/**
 * The initial state shows the terms from the destination with an enabled Accept button.
 */
internal class AcceptTermsViewModelImpl(
    private val destination: Destination.BelsaTra.AcceptTermsDestination,
    private val navigation: Navigator<Destination>,
    private val belsaTraFlowInteractor: BelsaTraFlowInteractor,
    private val belsaTraTermsInteractor: BelsaTraTermsInteractor
) : AcceptTermsBaseViewModel(
    AcceptTermsState(
        termsTextHtml = destination.termsTextHtml,
        ctaButtonState = CtaButtonState.Enabled,
        ctaButtonText = CtaButtonText.Accept
    )
), Loggable by createLogger() {

    override val reducer: (AcceptTermsState, Event) -> AcceptTermsState = { state, event -> reduce(state, event) }

    /**
     * Navigation, effects and launches run here before the new state is returned; cases without an
     * early return fall through and keep the state unchanged.
     */
    private fun reduce(state: AcceptTermsState, event: Event): AcceptTermsState {
        when (event) {
            OnBackClicked -> navigation.navigateBack()
            OnAcceptClicked -> {
                // The button text doubles as the phase: Accept means the terms are not yet
                // accepted, while Continue means they are and only the next step is still needed,
                // for example after a failed fetch.
                when (state.ctaButtonText) {
                    CtaButtonText.Accept -> {
                        sendSideEffect(Effect.ShowConfirmationDialog)
                    }
                    CtaButtonText.Continue -> {
                        val newState = state.copy(ctaButtonState = CtaButtonState.Loading)
                        fetchNextStep()
                        return newState
                    }
                }
            }
            OnConfirmClicked -> {
                val newState = state.copy(ctaButtonState = CtaButtonState.Loading)
                acceptTerms()
                return newState
            }
            is Event.OnNextFlowStepRetrieved -> {
                // Popping first and then pushing swaps this screen for the next one instead of
                // stacking on top of it.
                navigation.navigateBack()
                navigation.forwardTo(event.nextScreen)
            }
            is Event.OnFailedToRetrieveNextFlowStep -> {
                val newState = state.copy(ctaButtonState = CtaButtonState.Enabled)
                sendSideEffect(Effect.ShowGeneralError(event.cause))
                return newState
            }
            // Loading stays on while the next step is fetched, and switching to Continue means a
            // later press retries only the fetch, not the acceptance.
            OnNextStepResult.Success -> {
                val newState = state.copy(
                    ctaButtonState = CtaButtonState.Loading,
                    ctaButtonText = CtaButtonText.Continue
                )
                fetchNextStep()
                return newState
            }
            is OnNextStepResult.Failure -> {
                val newState = state.copy(
                    ctaButtonState = CtaButtonState.Enabled,
                    ctaButtonText = CtaButtonText.Accept
                )
                sendSideEffect(Effect.ShowGeneralError(event.cause))
                return newState
            }
        }

        return state
    }

    fun acceptTerms() = ResultLauncher.launch(
        scope = this,
        call = { belsaTraTermsInteractor.acceptTerms(destination.clinicGroupId) },
        onEach = ::onAcceptSucceeded,
        onError = ::onAcceptFailed
    )

    private fun fetchNextStep() = ResultLauncher.launch(
        scope = this,
        call = {
            belsaTraFlowInteractor.nextStep(
                previousStepsOutputs = destination.stepOutputsRegistry,
                currentStep = FlowStepWithOutput(
                    step = BelsaTraStep.AcceptTerms,
                    output = EmptyStepOutput
                )
            )
        },
        onEach = ::toNextScreenEvent,
        onError = ::onFetchNextStepFailed
    )

    private fun toNextScreenEvent(
        nextFlowStep: NextFlowStep<StepInput, StepOutput, BelsaTraStep<out StepInput, out StepOutput>>
    ): Event {
        return Event.OnNextFlowStepRetrieved(
            nextScreen = nextFlowStep.toDestination()
        )
    }

    private fun onAcceptSucceeded(unit: Unit): Event {
        return OnNextStepResult.Success
    }

    private fun onAcceptFailed(throwable: Throwable): Event {
        return OnNextStepResult.Failure(ErrorMappers.fromThrowable(throwable))
    }

    private fun onFetchNextStepFailed(throwable: Throwable): Event {
        return Event.OnFailedToRetrieveNextFlowStep(ErrorMappers.fromThrowable(throwable))
    }
}
