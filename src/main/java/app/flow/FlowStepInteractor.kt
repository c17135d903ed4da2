/*
 * Finds the step after a finished one and returns that step, its input and the registry, or a
 * failure.
 */
package app.flow

interface FlowStepInteractor<Output: StepOutput, Step: FlowStep<Output>> {

    suspend fun getNextStep(
        stepOutputsRegistry: FlowStepOutputsRegistry,
        currentStepWithOutput: FlowStepWithOutput<Output>
    ): Result<NextFlowStep<StepInput, Output, Step>>
}
