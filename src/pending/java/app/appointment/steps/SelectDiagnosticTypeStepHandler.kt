package app.appointment.steps

import app.flow.FlowStep
import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticStep.ClinicSelectionStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticTypeNextStep
import kr.z_2

/**
 * Both branches advance to the same next step. They differ only in whether an incoming clinic
 * selection output gets recorded.
 */
class SelectDiagnosticTypeStepHandler {

    suspend fun handle(
        flow: z_2<Unit>,
        state: FlowStepResult.Pending<out FlowStep>,
        initialStepWithOutput: FlowStepWithOutput<out FlowStep>
    ): FlowStepResult = with(state.stepOutputsRegistry) {
        return when (initialStepWithOutput.step) {
            is ClinicSelectionStep -> advanceToNextStep(
                flow = flow,
                nextStep = DiagnosticTypeNextStep,
                stepOutputsRegistry = withStepOutput(initialStepWithOutput)
            )
            else -> {
                // Any other incoming step passes the registry through untouched.
                advanceToNextStep(
                    flow = flow,
                    nextStep = DiagnosticTypeNextStep,
                    stepOutputsRegistry = this
                )
            }
        }
    }
}
