/*
 * Moves the DiagnosticLite flow from its Start step to SelectCity in every case; the only
 * difference is whether the incoming step's output is stored first.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite
import kotlinx.coroutines.flow.MutableSharedFlow

class SelectDiagnosticTypeStepHandler {

    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult = with(state.stepOutputsRegistry) {
        return when (initialStepWithOutput.step) {
            is DiagnosticLite.Start -> flow.advanceToNextStep(
                nextStep = DiagnosticLite.SelectCity,
                stepOutputsRegistry = withStepOutput(initialStepWithOutput)
            )
            else -> {
                // For any step other than Start, the registry is passed on as it is, so nothing
                // new is recorded.
                advanceToNextStep(
                    flow = flow,
                    nextStep = DiagnosticLite.SelectCity,
                    stepOutputsRegistry = this
                )
            }
        }
    }
}
