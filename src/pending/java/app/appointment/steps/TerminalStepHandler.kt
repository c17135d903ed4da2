package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.Survey
import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.PendingStep
import app.flow.FlowStepWithOutput
import app.logging.Loggable
import app.logging.createLogger
import app.stream.Flow

class TerminalStepHandler : Loggable by createLogger() {
    suspend fun handle(
        flow: Flow<Unit>,
        state: PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // An output for Survey.Terminal means the terminal step was submitted. This handler treats
        // that as a programming error and throws IllegalStateException.
        if (initialStepWithOutput.step is Survey.Terminal) {
            state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
            error("This is a terminal step, it must not be handled")
        }

        // Any other step hands control to the user on Survey.Terminal with no input. The registry
        // is passed on as it is.
        return UserHandleRequiredOutcome(
            nextStep = Survey.Terminal,
            input = EmptyStepInput,
            stepOutputsRegistry = state.stepOutputsRegistry,
        )
    }
}
