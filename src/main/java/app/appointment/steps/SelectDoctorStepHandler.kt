package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection.ClinicsFilter
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ConsultationTypeStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectDoctor
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The doctor search list's answer to a clinic's specialization step (its Clinic.Selection mode):
 * the specialization group picked, at the clinics its filter bar asked for, is recorded as the
 * specialization chosen, and the flow goes on to the service, as after the step's own answer.
 */
object SelectDoctorStepHandler {

    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>,
    ): FlowStepResult {
        val input = initialStepWithOutput.output as SelectDoctor.Input
        val selection = when (val filter = input.clinicsFilter) {
            is ClinicsFilter.ByCity -> SelectSpecialization.Selection.ByCity(filter.cityId)
            is ClinicsFilter.ByClinics -> SelectSpecialization.Selection.ById(filter.clinicIds)
            is ClinicsFilter.ByEmcBranches -> SelectSpecialization.Selection.ById(filter.branches.map { it.id })
        }
        val consultationType = state.stepOutputsRegistry.requireOutput(ConsultationTypeStep).consultationType
        val checked = SelectSpecialization.Checked(input.doctorId, consultationType, selection)
        return flow.advanceToNextStep(
            SelectService,
            state.stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)
                .withStepOutput(FlowStepWithOutput(SelectSpecialization, checked)),
        )
    }
}
