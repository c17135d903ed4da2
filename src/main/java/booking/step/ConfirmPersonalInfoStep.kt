package booking.step

import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import booking.core.BookingStep.ConfirmPersonalInfo
import booking.core.BookingStep.ConfirmPhone
import doctor.opinion.domain.FetchBelsaTraConfirmationStepsLeftUseCase
import flows.Flow2
import steps.OpinionConfirmationStep

/**
 * What the patient still has to confirm before the request: the personal data (which only the
 * profile's owner may confirm for a family member), then the phone; nothing left goes on to the
 * phone step, which passes by.
 */
class ConfirmPersonalInfoStep(
    private val fetchStepsLeft: FetchBelsaTraConfirmationStepsLeftUseCase,
) {
    suspend fun handle(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>,
    ): FlowStepResult {
        val registry = state.stepOutputsRegistry
        if (initialStepWithOutput.step is ConfirmPersonalInfo) {
            return flow.advanceToNextStep(ConfirmPhone, registry.withStepOutput(initialStepWithOutput))
        }
        val left = fetchStepsLeft().getOrElse { return FlowStepResult.FlowStepOutcome.Error(it) }
        return when {
            OpinionConfirmationStep.USER_INFO_BY_PROFILE_OWNER in left || OpinionConfirmationStep.PHONE_BY_PROFILE_OWNER in left ->
                FlowStepResult.FlowStepOutcome.UserHandleRequired(
                    step = ConfirmPersonalInfo,
                    stepInput = ConfirmPersonalInfo.ConfirmPersonalInfoInput.NoPermissions,
                    stepOutputsRegistry = registry,
                )
            OpinionConfirmationStep.PHONE in left -> FlowStepResult.FlowStepOutcome.UserHandleRequired(
                step = ConfirmPhone,
                stepInput = EmptyStepInput,
                stepOutputsRegistry = registry,
            )
            else -> flow.advanceToNextStep(ConfirmPhone, registry)
        }
    }
}
