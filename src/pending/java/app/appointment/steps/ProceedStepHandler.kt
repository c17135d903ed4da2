package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.Survey
import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.PendingStep
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.logging.Loggable
import app.logging.createLogger
import app.stream.Flow

class ProceedStepHandler : Loggable by createLogger() {
    suspend fun handle(
        flow: Flow<Unit>,
        state: PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // Once Survey.Start has an output, it is recorded and the flow moves straight to
        // Survey.Terminal, whose handler stops there for the user.
        if (initialStepWithOutput.step is Survey.Start) {
            val stepOutputsRegistry = state
                .stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)

            return flow.advanceToNextStep(
                step = Survey.Terminal,
                stepOutputsRegistry = stepOutputsRegistry,
            )
        }

        val stepOutputsRegistry = state.stepOutputsRegistry
        // Otherwise the user must complete Survey.Start first. Nothing is added to the registry.
        return UserHandleRequiredOutcome(
            nextStep = Survey.Start,
            input = EmptyStepInput,
            stepOutputsRegistry = stepOutputsRegistry,
        )
    }
}
