package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite
import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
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
        // An output for DiagnosticLite.Success means the terminal step was submitted. This handler treats
        // that as a programming error and throws IllegalStateException.
        if (initialStepWithOutput.step is DiagnosticLite.Success) {
            state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
            error("This is a terminal step, it must not be handled")
        }

        // Any other step hands control to the user on DiagnosticLite.Success with no input. The registry
        // is passed on as it is.
        return UserHandleRequired(
            step = DiagnosticLite.Success,
            stepInput = EmptyStepInput,
            stepOutputsRegistry = state.stepOutputsRegistry,
        )
    }
}
