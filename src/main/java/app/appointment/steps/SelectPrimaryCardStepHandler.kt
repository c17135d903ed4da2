/*
 * Checks whether a saved primary card can be used before the flow moves on to
 * SelectAppointmentType. A SelectPrimaryCard step carries the user's card choice, which is stored
 * before advancing. Any other step runs the check use case and turns its result into either a
 * card-selection request or a direct advance.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.ErrorOutcome
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.FlowStepOutcome.Error
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.appointment.booking.AppointmentBookingFlowStep.SelectPrimaryCard
import kotlinx.coroutines.flow.MutableSharedFlow
import payment.CheckIsPrimaryCardSavedUseCase
import payment.CheckIsPrimaryCardSavedUseCase.CheckResult

/**
 * The use case is nullable, but the check path requires it, so a handler built with null works
 * only when handle receives a SelectPrimaryCard step.
 */
class SelectPrimaryCardStepHandler(
    val checkIsPrimaryCardSaved: CheckIsPrimaryCardSavedUseCase?
) {

    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult = with(state.stepOutputsRegistry) {
        return when (initialStepWithOutput.step) {
            is SelectPrimaryCard -> flow.advanceToNextStep(
                nextStep = SelectAppointmentType,
                stepOutputsRegistry = withStepOutput(initialStepWithOutput)
            )
            else -> {
                // requireNotNull throws IllegalArgumentException when no use case was supplied.
                // fold sends a successful check to the branches below and turns any failure into
                // an Error with the exception.
                return requireNotNull(checkIsPrimaryCardSaved).invoke().fold(
                    onSuccess = { primaryCardResult ->
                        when (primaryCardResult) {
                            is CheckResult.CardFound -> {
                                // Inside CardFound, validity decides the outcome: an invalid card
                                // builds an input from rawIds, with card given as firstCardId.
                                when {
                                    //карта невалидна, требуется действие пользователя
                                    !primaryCardResult.isCardValid -> UserHandleRequiredOutcome(
                                        step = SelectPrimaryCard,
                                        stepInput = SelectPrimaryCard.Input(
                                            cards = primaryCardResult.rawIds,
                                            firstCardId = primaryCardResult.card
                                        ),
                                        stepOutputsRegistry = this
                                    )
                                    //карта есть, она валидна, продолжаем
                                    else -> {
                                        // A valid card is not written to the registry; the flow
                                        // just advances with the registry as it is.
                                        advanceToNextStep(
                                            flow = flow,
                                            nextStep = SelectAppointmentType,
                                            stepOutputsRegistry = this
                                        )
                                    }
                                }
                            }
                            //карты нет, продолжаем к следующему шагу сразу
                            CheckResult.NoCard -> {
                                // This is the same advance as the valid-card case, so both leave
                                // SelectPrimaryCard without an output.
                                advanceToNextStep(
                                    flow = flow,
                                    nextStep = SelectAppointmentType,
                                    stepOutputsRegistry = this
                                )
                            }
                        }
                    },
                    onFailure = { exception ->
                        Error(cause = exception)
                    }
                )
            }
        }
    }
}
