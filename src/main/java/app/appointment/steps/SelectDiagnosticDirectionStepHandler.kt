/*
 * Chooses the diagnostic direction for the DiagnosticLite flow. A finished SelectDirection answer
 * is stored and the flow moves to SelectService. Otherwise, directions are fetched for the chosen
 * clinics and city, and their count decides the outcome. Unlike the city step, several directions
 * are offered with no preselection.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.ErrorOutcome
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.FlowStepOutcome.Error
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectCity
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectDirection
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectDirection.DirectionSelectionInput
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectDirection.DirectionSelectionOutput
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start.Output.DiagnosticType.AllClinicsDiagnosticType
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start.Output.DiagnosticType.ClinicsDiagnosticType
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start.Output.DiagnosticType.UnsupportedDiagnosticTypeA
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start.Output.DiagnosticType.UnsupportedDiagnosticTypeB
import directions.Direction
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.createLogger
import logging.log
import usecases.FetchAllDirectionsUseCase

class SelectDiagnosticDirectionStepHandler(
    val fetchAllDirections: FetchAllDirectionsUseCase
) : Loggable by createLogger() {

    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult = with(state.stepOutputsRegistry) {
        // Seeing SelectDirection here means the user has answered, so the answer is stored before
        // advancing.
        return when (initialStepWithOutput.step) {
            is SelectDirection -> flow.advanceToNextStep(
                nextStep = SelectService,
                stepOutputsRegistry = withStepOutput(initialStepWithOutput)
            )
            else -> {
                // This follows the same clinic-id rule as the city step: AllClinicsDiagnosticType
                // reads the clinic-selection output, and ClinicsDiagnosticType carries its own
                // ids. The two unsupported types throw IllegalStateException with the type in the
                // message.
                val clinicsIds: List<Long> = when (val type = requireOutput(Start).type) {
                    is UnsupportedDiagnosticTypeA,
                    is UnsupportedDiagnosticTypeB -> error("This step must not be used with current $type")
                    is AllClinicsDiagnosticType -> requireOutput(ClinicSelection).clinicIds
                    is ClinicsDiagnosticType -> type.clinicIds
                }
                // This depends on SelectCity having recorded its output, so this step must come
                // after the city step.
                val cityId = requireOutput(SelectCity).selectedCity.id
                // A failed fetch returns from handle immediately with an Error holding the
                // exception.
                val directions: List<Direction> = fetchAllDirections(clinicsIds, cityId).getOrElse { exception ->
                    return Error(cause = exception)
                }
                // This when is the value of the else branch and therefore the result of handle.
                when (directions.size) {
                    // No directions gives an ErrorOutcome and logs the pending step.
                    0 -> ErrorOutcome(Throwable(cause = null)).also {
                        log(loggerTag, "Directions is empty for step - ${state.step}")
                    }
                    1 -> {
                        // Exactly one direction is saved as the SelectDirection output on the
                        // user's behalf, and the flow continues to SelectService without showing
                        // the choice.
                        advanceToNextStep(
                            flow = flow,
                            nextStep = SelectService,
                            stepOutputsRegistry = withStepOutput(
                                newStepOutput = FlowStepWithOutput(
                                    step = SelectDirection,
                                    output = DirectionSelectionOutput(selectedDirection = directions.first())
                                )
                            )
                        )
                    }
                    else -> {
                        // Two or more directions, four for example, are all handed to the user.
                        // The registry goes on unchanged until the first branch stores the answer.
                        UserHandleRequiredOutcome(
                            step = SelectDirection,
                            stepInput = DirectionSelectionInput(
                                availableDirections = directions
                            ),
                            stepOutputsRegistry = this
                        )
                    }
                }
            }
        }
    }
}
