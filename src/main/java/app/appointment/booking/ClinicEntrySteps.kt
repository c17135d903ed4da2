package app.appointment.booking

import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.ClinicSpecific
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ConsultationTypeStep
import app.appointment.model.AppointmentType
import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput

/**
 * What a booking at a clinic settles once its type is chosen (the clinic's entry, as
 * [Entry.WithAppointmentType] settles the doctor's at the start): a visit (Regular) at the clinic,
 * of the type chosen, and the specialization the entry gives, if any; the later steps (the
 * questionnaire, the specialization, the service) find the kind, the clinic and the consultation
 * type. A result that already has them, or of another entry, is left as it is.
 */
internal fun FlowStepResult.withClinicEntry(): FlowStepResult {
    val pending = this as? FlowStepResult.PendingStep<*> ?: return this
    val registry = pending.stepOutputsRegistry
    if (registry.findOutput(AppointmentKind) != null) return this
    val type = registry.findOutput(AppointmentBookingFlowStep.SelectAppointmentType)?.appointmentType ?: return this
    val clinic = when (val entry = registry.findOutput(AppointmentBookingFlowStep.FlowStart)?.entry) {
        is Entry.Clinic -> ClinicSpecific(
            entry.clinicId, null, null, entry.clinicName,
            entry.specialization?.let { AppointmentTypeStep.Output.Preselected(it.alias, type) },
        )
        is Entry.ClinicWithoutDetails -> ClinicSpecific(entry.clinicId, null, null, "", null)
        else -> return this
    }
    return pending.copy(
        stepOutputsRegistry = registry
            .withStepOutput(FlowStepWithOutput(AppointmentKind, AppointmentKind.Output(AppointmentKind.Output.Choice.Typed(AppointmentType.Regular))))
            .withStepOutput(FlowStepWithOutput(AppointmentTypeStep, AppointmentTypeStep.Output(clinic)))
            .withStepOutput(FlowStepWithOutput(ConsultationTypeStep, ConsultationTypeStep.Output(type))),
    )
}

/**
 * A clinic's service (the specialization's, at several clinics) has its clinic chosen on the clinic
 * step before its times: once chosen, the flow goes back to the time step at that clinic
 * (`app.appointment.steps.Processor`), not on past it as after a time.
 */
internal fun FlowStepResult.withTheTimeAfterTheClinic(): FlowStepResult {
    val pending = this as? FlowStepResult.PendingStep<*> ?: return this
    val registry = pending.stepOutputsRegistry
    if (pending.step != AppointmentBookingFlowStep.PassEsiaVerification || registry.findOutput(AppointmentBookingFlowStep.SelectAppointmentTime) != null) return this
    if (registry.findOutput(AppointmentBookingFlowStep.SelectService) !is AppointmentBookingFlowStep.SelectService.Output.Clinic) return this
    return FlowStepResult.PendingStep(AppointmentBookingFlowStep.SelectAppointmentTime, registry)
}
