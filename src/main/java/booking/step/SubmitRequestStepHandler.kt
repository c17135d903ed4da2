/*
 * Prepares the final screen of a booking request from the outputs of the doctor, payment, service
 * and flow-start steps. A priced service goes straight to the submit screen with its price. An
 * unpriced one is first sent through the submit use case, and the screen is shown only if that
 * call succeeded; otherwise an error outcome carries the failure.
 */
package booking.step

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import booking.core.BookingStep
import doctor.opinion.domain.SubmitBelsaTraRequestUseCase
import flows.Flow2
import logging.Loggable
import logging.createLogger

class SubmitRequestStepHandler(
    private val submitBelsaTraRequest: SubmitBelsaTraRequestUseCase,
) : Loggable by createLogger() {

    suspend fun handle(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<out StepOutput>,
        initialStepWithOutput: FlowStepWithOutput<out StepOutput>,
    ): FlowStepResult {
        // Reaching here with the submit step itself as the finished step is treated as a bug, and
        // the call throws IllegalStateException.
        if (initialStepWithOutput.step is BookingStep.SubmitRequest) {
            state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
            error("This is a terminal step, it must not be handled")
        }

        val selectedDoctor = state.stepOutputsRegistry.requireOutput(BookingStep.SelectDoctor).doctor
        val paymentData = state.stepOutputsRegistry.requireOutput(BookingStep.Payment)
        val selectedService = state.stepOutputsRegistry.requireOutput(BookingStep.SelectService)

        // A non-null price returns early without calling the submit use case, so in that case the
        // request is not sent from this handler.
        paymentData.price?.let { price ->
            return FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                step = BookingStep.SubmitRequest,
                stepInput = BookingStep.SubmitRequest.SubmitRequestInput(
                    doctor = selectedDoctor,
                    price = price,
                    serviceName = selectedService.selectedServiceName,
                    startingScreenRoute = state.stepOutputsRegistry.requireOutput(BookingStep.FlowStart).startingScreenRoute,
                ),
                stepOutputsRegistry = state.stepOutputsRegistry,
            )
        }

        // Only reached when the payment output has no price.
        val submit = submitBelsaTraRequest(
            doctorId = selectedDoctor.id,
            serviceId = selectedService.selectedServiceId,
        )

        // A null exception means success, so the screen gets the same input as the priced path but
        // with price null.
        return when (val error = submit.exceptionOrNull()) {
            null -> FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                step = BookingStep.SubmitRequest,
                stepInput = BookingStep.SubmitRequest.SubmitRequestInput(
                    doctor = selectedDoctor,
                    price = null,
                    serviceName = selectedService.selectedServiceName,
                    startingScreenRoute = state.stepOutputsRegistry.requireOutput(BookingStep.FlowStart).startingScreenRoute,
                ),
                stepOutputsRegistry = state.stepOutputsRegistry,
            )

            else -> FlowStepResult.FlowStepOutcome.ErrorOutcome(error)
        }
    }
}
