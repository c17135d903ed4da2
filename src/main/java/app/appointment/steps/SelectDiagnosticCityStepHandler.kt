/*
 * Chooses the city for the DiagnosticLite flow, either from the user or automatically. handle
 * either stores a finished SelectCity answer and moves to SelectDirection, or works out the clinic
 * ids from the Start output and passes them to handleAllCities. That helper fetches the cities and
 * decides by count: none is an error, one is picked without asking, and several are shown to the
 * user.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.ErrorOutcome
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.FlowStepOutcome.Error
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectCity
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectCity.CitySelectionInput
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectCity.CitySelectionOutput
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.SelectDirection
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start.Output.DiagnosticType.AllClinicsDiagnosticType
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start.Output.DiagnosticType.ClinicsDiagnosticType
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start.Output.DiagnosticType.UnsupportedDiagnosticTypeA
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite.Start.Output.DiagnosticType.UnsupportedDiagnosticTypeB
import clinics.ClinicTimeZone
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.createLogger
import logging.log
import usecases.FetchAllCitiesUseCase

class SelectDiagnosticCityStepHandler(
    val fetchAllCities: FetchAllCitiesUseCase
) : Loggable by createLogger() {

    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult = with(state.stepOutputsRegistry) {
        // A SelectCity step means the user already picked a city, so its output is saved before
        // moving to SelectDirection.
        return when (initialStepWithOutput.step) {
            is SelectCity -> flow.advanceToNextStep(
                nextStep = SelectDirection,
                stepOutputsRegistry = withStepOutput(initialStepWithOutput)
            )
            else -> {
                // When Start reports AllClinicsDiagnosticType, the clinic ids come from the
                // clinic-selection step; for ClinicsDiagnosticType they come from the type itself.
                // The two unsupported types throw IllegalStateException via error, so this handler
                // must not be reached with them.
                val clinicsIds: List<Long> = when (val type = requireOutput(Start).type) {
                    is UnsupportedDiagnosticTypeA,
                    is UnsupportedDiagnosticTypeB -> error("diagnostic not supported by this scenario's")
                    is AllClinicsDiagnosticType -> requireOutput(ClinicSelection).clinicIds
                    is ClinicsDiagnosticType -> type.clinicIds
                }
                handleAllCities(
                    clinicsIds = clinicsIds,
                    stepOutputsRegistry = this,
                    state = state,
                    flow = flow
                )
            }
        }
    }

    private suspend fun handleAllCities(
        clinicsIds: List<Long>,
        stepOutputsRegistry: StepOutputsRegistry,
        state: FlowStepResult.PendingStep<*>,
        flow: MutableSharedFlow<Unit>
    ): FlowStepResult {
        // On failure the lambda returns from handleAllCities at once with an Error carrying the
        // exception, so cities is bound only on success.
        val cities: List<ClinicTimeZone> = fetchAllCities(clinicsIds).getOrElse { exception ->
            return Error(cause = exception)
        }
        return when (cities.size) {
            // An empty list ends with an ErrorOutcome and a log line naming the pending step.
            0 -> ErrorOutcome(Throwable(cause = null)).also {
                log(loggerTag, "Cities is empty for step - ${state.step}")
            }
            1 -> {
                // A single city is recorded as if the user had picked it, so the flow skips the
                // SelectCity choice and goes straight to SelectDirection.
                advanceToNextStep(
                    flow = flow,
                    nextStep = SelectDirection,
                    stepOutputsRegistry = stepOutputsRegistry.withStepOutput(
                        newStepOutput = FlowStepWithOutput(
                            step = SelectCity,
                            output = CitySelectionOutput(selectedCity = cities.first())
                        )
                    )
                )
            }
            else -> {
                // With three cities, for example, the user sees all three with the first
                // preselected. The registry is passed on without a SelectCity output; handle adds
                // that output when the answer comes back.
                UserHandleRequiredOutcome(
                    step = SelectCity,
                    stepInput = CitySelectionInput(
                        availableCities = cities,
                        preselectedCity = cities.first()
                    ),
                    stepOutputsRegistry = state.stepOutputsRegistry
                )
            }
        }
    }
}
