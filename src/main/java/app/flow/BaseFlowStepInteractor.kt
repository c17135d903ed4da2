/*
 * Drives a flow from a finished step until a step needs the user or fails. getNextStep seeds a
 * shared Unit flow, and each signal in it makes the subclass's executeStep run the current
 * PendingStep. executeStep either calls advanceToNextStep, which signals again and returns the
 * next pending step, or it returns an outcome. The first outcome stops collection and is turned
 * into the Result.
 */
package app.flow

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.scan
import result.failureOf
import result.successOf

abstract class BaseFlowStepInteractor<Output: StepOutput, Step: FlowStep<Output>>:
    FlowStepInteractor<Output, Step> {

    override suspend fun getNextStep(
        stepOutputsRegistry: FlowStepOutputsRegistry,
        currentStepWithOutput: FlowStepWithOutput<Output>
    ): Result<NextFlowStep<StepInput, Output, Step>> {
        // Replay keeps the signal sent while the scan seed is built, which happens before
        // collection starts, so the first step still runs. The unbounded buffer keeps emit from
        // suspending when executeStep signals from inside the collector.
        val flowConfigChange = MutableSharedFlow<Unit>(
            replay = 1,
            extraBufferCapacity = Int.MAX_VALUE
        )

        // Every emission into the flow runs the current pending step again,
        // until a step yields an outcome.
        val outcome =
            flowConfigChange.scan(
                flowConfigChange.advanceToNextStep(
                    nextStep = currentStepWithOutput.step,
                    stepOutputsRegistry = stepOutputsRegistry
                )
            ) { state, _ ->
                when (state) {
                    is FlowStepResult.PendingStep<*> -> executeStep(
                        flow = flowConfigChange,
                        state = state,
                        currentStepWithOutput = currentStepWithOutput,
                        nextStep = state.step as Step
                    )

                    is FlowStepResult.FlowStepOutcome -> state
                }
            }.filterIsInstance<FlowStepResult.FlowStepOutcome>()
                .first()

        // An Error becomes a failure with its cause, and UserHandleRequired becomes a success that
        // carries the step, its input and the registry it holds.
        return when (outcome) {
            is FlowStepResult.FlowStepOutcome.Error -> failureOf(outcome.cause)
            is FlowStepResult.FlowStepOutcome.UserHandleRequired<*, *> -> successOf(
                NextFlowStep(
                    nextStep = outcome.step as Step,
                    nextStepInput = outcome.stepInput,
                    stepOutputsRegistry = outcome.stepOutputsRegistry
                )
            )
        }
    }

    /**
     * Whenever this returns a PendingStep, it must also signal the flow, usually through
     * advanceToNextStep. Without that signal, first() keeps waiting, because the shared flow never
     * completes.
     */
    abstract suspend fun <Output : StepOutput> executeStep(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<Output>,
        currentStepWithOutput: FlowStepWithOutput<Output>,
        nextStep: Step
    ): FlowStepResult
}

// Returns the step as pending and signals the flow so that it gets executed.
suspend fun <Output : StepOutput> MutableSharedFlow<Unit>.advanceToNextStep(
    nextStep: FlowStep<Output>,
    stepOutputsRegistry: FlowStepOutputsRegistry
): FlowStepResult {
    val nextState = FlowStepResult.PendingStep(
        step = nextStep,
        stepOutputsRegistry = stepOutputsRegistry
    )
    emit(Unit)

    return nextState
}
