/*
 * Sends each step of the booking flow to the object that runs it. executeStep chooses by the next
 * step. FlowStart is settled here by advancing straight to ConfirmPersonalInfo. Every other step
 * is passed to the injected handler for that step, together with the same flow, pending state and
 * just-finished step output, and that handler's FlowStepResult is returned unchanged. Logging
 * comes by delegation from createLogger.
 */
package booking.flow2

import booking.core.BookingStep
import booking.core.BelsaTraFlowInteractor
import booking.step.AcceptTermsStep
import booking.step.ConfirmPersonalInfoStep
import booking.step.ConfirmPhoneStepHandler
import booking.step.InitialStepHandler
import booking.step.PaymentStepHandler
import booking.step.IxbeDexStepHandler
import booking.step.SelectDoctorStepHandler
import booking.step.SelectServiceStepHandler
import booking.step.SubmitRequestStepHandler
import flows.Flow2
import app.flow.BaseFlowStepInteractor
import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepInput
import app.flow.StepOutput
import app.flow.advanceToNextStep
import logging.Loggable
import logging.createLogger

/**
 * Holds one handler per booking step except FlowStart, which needs none. SelectSpecialization is
 * served by the InitialStepHandler passed as selectSpecializationStepHandler.
 */
internal class BookingFlow(
    private val confirmPersonalInfoStepHandler: ConfirmPersonalInfoStep,
    private val confirmPhoneStepHandler: ConfirmPhoneStepHandler,
    private val ixbeDexStepHandler: IxbeDexStepHandler,
    private val acceptTermsStepHandler: AcceptTermsStep,
    private val selectSpecializationStepHandler: InitialStepHandler,
    private val selectServiceStepHandler: SelectServiceStepHandler,
    private val selectDoctorStepHandler: SelectDoctorStepHandler,
    private val paymentStepHandler: PaymentStepHandler,
    private val submitRequestStepHandler: SubmitRequestStepHandler
) : BaseFlowStepInteractor<StepOutput, BookingStep<out StepInput, out StepOutput>>(), BelsaTraFlowInteractor, Loggable by createLogger() {

    /**
     * The when below is used as an expression with no else branch, so it must cover every
     * BookingStep value, and adding a step will not compile until a branch is added here. The type
     * parameter Output ties state and currentStepWithOutput to the same output type.
     */
    override suspend fun <Output : StepOutput> executeStep(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<out Output>,
        currentStepWithOutput: FlowStepWithOutput<out Output>,
        nextStep: BookingStep<out StepInput, out StepOutput>
    ): FlowStepResult {
        return when (nextStep) {
            // The start step only records its output and moves on to personal info confirmation.
            BookingStep.FlowStart -> flow.advanceToNextStep(
                BookingStep.ConfirmPersonalInfo,
                state.stepOutputsRegistry.withStepOutput(currentStepWithOutput),
            )

            BookingStep.ConfirmPersonalInfo -> {
                // From here on, each branch forwards flow, state and the current output untouched,
                // so the step that follows is decided inside the handler, not in this class.
                confirmPersonalInfoStepHandler.handle(flow, state, currentStepWithOutput)
            }

            BookingStep.ConfirmPhone -> {
                confirmPhoneStepHandler.handle(flow, state, currentStepWithOutput)
            }

            BookingStep.IxbeDex -> {
                ixbeDexStepHandler.handle(flow, state, currentStepWithOutput)
            }

            BookingStep.AcceptTerms -> {
                acceptTermsStepHandler.handle(flow, state, currentStepWithOutput)
            }

            BookingStep.SelectSpecialization -> {
                selectSpecializationStepHandler.handle(flow, state, currentStepWithOutput)
            }

            BookingStep.SelectService -> {
                selectServiceStepHandler.handle(flow, state, currentStepWithOutput)
            }

            BookingStep.SelectDoctor -> {
                selectDoctorStepHandler.handle(flow, state, currentStepWithOutput)
            }

            BookingStep.Payment -> {
                paymentStepHandler.handle(flow, state, currentStepWithOutput)
            }

            BookingStep.SubmitRequest -> {
                submitRequestStepHandler.handle(flow, state, currentStepWithOutput)
            }
        }
    }
}
