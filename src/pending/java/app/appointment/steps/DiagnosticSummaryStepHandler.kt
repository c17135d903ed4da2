package app.appointment.steps

import app.flow.FlowStep
import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep.BankOption
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticStep.CitySelectionStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticStep.DiagnosticSummaryStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticStep.DiagnosticSummaryStep.DiagnosticSummaryInput
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticStep.DirectionSelectionStep
import kr.z_2
import logging.Loggable
import logging.createLogger

/**
 * Shows the collected city and direction for confirmation, then moves on to the bank option step.
 */
class DiagnosticSummaryStepHandler : Loggable by createLogger() {

    suspend fun handle(
        flow: z_2<Unit>,
        state: FlowStepResult.Pending<out FlowStep>,
        initialStepWithOutput: FlowStepWithOutput<out FlowStep>
    ): FlowStepResult = with(state.stepOutputsRegistry) {
        // When the summary step itself comes back, its output is stored before advancing to
        // BankOption.
        return when (initialStepWithOutput.step) {
            is DiagnosticSummaryStep -> advanceToNextStep(
                flow = flow,
                nextStep = BankOption,
                stepOutputsRegistry = withStepOutput(initialStepWithOutput)
            )
            else -> {
                // City and direction outputs must both already exist. Reaching here without them
                // fails instead of showing a partial summary.
                UserHandleRequiredOutcome(
                    step = DiagnosticSummaryStep,
                    input = DiagnosticSummaryInput(
                        selectedTimeZone = requireOutput(CitySelectionStep).selectedCity,
                        selectedDirection = requireOutput(DirectionSelectionStep).selectedDirection
                    ),
                    stepOutputsRegistry = this
                )
            }
        }
    }
}
