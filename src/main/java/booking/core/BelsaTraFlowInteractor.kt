package booking.core

import app.flow.FlowStepInteractor
import app.flow.FlowStepWithOutput
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.flow.StepOutputsRegistry

/** The second opinion flow: from the outputs so far and the step just done, the next step. */
interface BelsaTraFlowInteractor : FlowStepInteractor<StepOutput, BookingStep<out StepInput, out StepOutput>> {
    suspend fun nextStep(
        previousStepsOutputs: StepOutputsRegistry,
        currentStep: FlowStepWithOutput<StepOutput>,
    ): Result<NextFlowStep<StepInput, StepOutput, BookingStep<out StepInput, out StepOutput>>> =
        getNextStep(previousStepsOutputs, currentStep)
}

/** Starts the second opinion flow, with the doctor or clinic group already chosen, if any. */
interface StartBelsaTraFlowUseCase {
    suspend operator fun invoke(
        doctorId: Long?,
        clinicGroupId: Long?,
        startingScreenRoute: String?,
    ): Result<NextFlowStep<StepInput, StepOutput, BookingStep<out StepInput, out StepOutput>>>
}

/** A page of the second opinion's specializations of the clinic group [id], found by [query]. */
interface FetchBelsaTraSpecializationsUseCase {
    suspend fun fetchSpecializations(
        page: Int,
        pageSize: Int,
        query: String?,
        id: Long,
        cityId: Long?,
    ): Result<List<entities.OpinionSpecializationItem>>
}
