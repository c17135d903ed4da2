package app.flow

import kotlinx.coroutines.flow.MutableSharedFlow

/** The step handlers' form of [MutableSharedFlow.advanceToNextStep]: the flow given first. */
suspend fun <Output : StepOutput> advanceToNextStep(
    flow: MutableSharedFlow<Unit>,
    nextStep: FlowStep<Output>,
    stepOutputsRegistry: FlowStepOutputsRegistry
): FlowStepResult = flow.advanceToNextStep(nextStep, stepOutputsRegistry)
