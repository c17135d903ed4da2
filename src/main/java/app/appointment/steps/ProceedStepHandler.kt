package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite
import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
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
        // Once DiagnosticLite.SelectTime has an output, it is recorded and the flow moves straight to
        // DiagnosticLite.Success, whose handler stops there for the user.
        if (initialStepWithOutput.step is DiagnosticLite.SelectTime) {
            val stepOutputsRegistry = state
                .stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)

            return flow.advanceToNextStep(
                nextStep = DiagnosticLite.Success,
                stepOutputsRegistry = stepOutputsRegistry,
            )
        }

        val stepOutputsRegistry = state.stepOutputsRegistry
        // Otherwise the user must complete DiagnosticLite.SelectTime first. Nothing is added to the registry.
        return UserHandleRequiredOutcome(
            step = DiagnosticLite.SelectTime,
            stepInput = EmptyStepInput,
            stepOutputsRegistry = stepOutputsRegistry,
        )
    }
}
