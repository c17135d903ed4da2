/*
 * Handles the service-selection step of the DiagnosticLite booking flow. If the incoming step is
 * SelectService, the user's answer is stored in the step registry and the flow advances to
 * SelectTime. For any other step, the handler instead asks the user to choose a service, using the
 * city and direction stored by earlier steps.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectTime
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectCity
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectService.DiagnosticSummaryInput
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectDirection
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.createLogger

class DiagnosticSummaryStepHandler : Loggable by createLogger() {

    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult = with(state.stepOutputsRegistry) {
        return when (initialStepWithOutput.step) {
            is SelectService -> flow.advanceToNextStep(
                nextStep = SelectTime,
                stepOutputsRegistry = withStepOutput(initialStepWithOutput)
            )
            else -> {
                // Any step other than SelectService lands here, so this relies on SelectCity and
                // SelectDirection outputs already being in the registry. The chosen city is passed
                // as selectedTimeZone, and the registry is handed on unchanged.
                UserHandleRequiredOutcome(
                    step = SelectService,
                    stepInput = DiagnosticSummaryInput(
                        selectedTimeZone = requireOutput(SelectCity).selectedCity,
                        selectedDirection = requireOutput(SelectDirection).selectedDirection
                    ),
                    stepOutputsRegistry = this
                )
            }
        }
    }
}
