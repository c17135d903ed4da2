/*
 * Gets a payment session for the chosen doctor and service, then either asks the user to pay or
 * records that nothing is owed, and moves the flow to SubmitRequest. SelectDoctor and
 * SelectService outputs must already be in the registry before the request is made. A failed
 * request becomes an ErrorOutcome.
 */
package booking.step

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import booking.core.BookingStep.Payment
import booking.core.BookingStep.Payment.PaymentOutput
import booking.core.BookingStep.SelectDoctor
import booking.core.BookingStep.SelectService
import booking.core.BookingStep.SubmitRequest
import doctor.opinion.domain.RequestBelsaTraPaymentUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.createLogger

internal class PaymentStepHandler(
	private val requestBelsaTraPayment: RequestBelsaTraPaymentUseCase
) : Loggable by createLogger() {

	suspend fun handle(
		flow: MutableSharedFlow<Unit>,
		state: FlowStepResult.PendingStep<*>,
		initialStepWithOutput: FlowStepWithOutput<*>,
	): FlowStepResult {
		return when {
			// Re-entry after the user finished paying: their Payment output is stored before
			// advancing.
			initialStepWithOutput.step is Payment -> {
				val newRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
				flow.advanceToNextStep(SubmitRequest, newRegistry)
			}

			else -> {
				val registry = state.stepOutputsRegistry
				val doctorId = registry.requireOutput(SelectDoctor).doctor.id
				val serviceId = registry.requireOutput(SelectService).selectedServiceId
				requestBelsaTraPayment.requestPayment(doctorId, serviceId)
					.fold(
						onSuccess = { session ->
							if (session.invoice.moneyAmount.value > 0.0) {
								// A positive invoice amount needs user action, and the session
								// travels to the user as the step input.
								FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
									step = Payment,
									stepInput = Payment.PaymentInput(session),
									stepOutputsRegistry = state.stepOutputsRegistry,
								)
							} else {
								// An amount of 0.0 or less skips the user: PaymentOutput(null) is
								// recorded, so the registry still holds a Payment output.
								val registryWithOutput = registry.withStepOutput(
									FlowStepWithOutput(
										step = Payment,
										output = PaymentOutput(null),
									)
								)
								flow.advanceToNextStep(SubmitRequest, registryWithOutput)
							}
						},
						onFailure = { FlowStepResult.FlowStepOutcome.ErrorOutcome(it) },
					)
			}
		}
	}
}
