package booking.step

import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import booking.core.BookingStep.ConfirmPersonalInfo
import booking.core.BookingStep.ConfirmPhone
import booking.core.BookingStep.IxbeDex
import kotlinx.coroutines.flow.MutableSharedFlow

class ConfirmPhoneStepHandler() {

	suspend fun handle(
		flow: MutableSharedFlow<Unit>,
		state: FlowStepResult.PendingStep<*>,
		initialStepWithOutput: FlowStepWithOutput<*>,
	): FlowStepResult {
		return when {
			// Re-entry after the user completed ConfirmPhone: store the output they produced and
			// continue to IxbeDex.
			initialStepWithOutput.step is ConfirmPhone -> {
				val newRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
				flow.advanceToNextStep(IxbeDex, newRegistry)
			}

			else -> {
				val userProfile = state.stepOutputsRegistry.findOutput(ConfirmPersonalInfo)
				// Only an explicit true asks for confirmation; a missing ConfirmPersonalInfo
				// output or a false flag skips straight to IxbeDex.
				if (userProfile?.isPhoneConfirmationRequired == true) {
					FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
						step = ConfirmPhone,
						stepInput = EmptyStepInput,
						stepOutputsRegistry = state.stepOutputsRegistry,
					)
				} else {
					flow.advanceToNextStep(IxbeDex, state.stepOutputsRegistry)
				}
			}
		}
	}
}
