package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.ConfirmAppointment
import app.appointment.booking.AppointmentBookingFlowStep.IxbeDex
import app.appointment.booking.AppointmentBookingFlowStep.PassEsiaVerification
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentTime
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import clinic.FetchClinic
import timezone.ZoneIdParser
import app.appointment.booking.pickedTimeChoice
import app.family.PatientVerificationRepository
import app.flow.FlowStepResult
import app.flow.FlowStepResult.FlowStepOutcome.Error
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepResult.PendingStep
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import appointment.Price
import booking.EventScreenArgs
import flows.Flow2
import logging.Loggable
import logging.createLogger
import usecases.ReserveAppointmentUseCase

/**
 * The select time step: the user picks a time of the service chosen before; the time is held for
 * the patient (an appointment pending its confirmation on the summary) and recorded with what the
 * summary shows of it: its price, the patient and the name it is made under. A doctor's service at
 * a clinic settles the clinic with the time; otherwise the flow goes on to settle the clinic.
 */
class Processor(
    private val reserveAppointment: ReserveAppointmentUseCase,
    private val patientInteractor: PatientVerificationRepository,
    private val fetchClinic: FetchClinic,
) : Loggable by createLogger() {
    suspend fun handle(
        flow: Flow2<Unit>,
        state: PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // A time picked before the booking (the found doctors' lane) is the time chosen: the time step isn't shown.
        if (initialStepWithOutput.step !is SelectAppointmentTime) state.stepOutputsRegistry.pickedTimeChoice()
            ?.let { return handle(flow, state, FlowStepWithOutput(SelectAppointmentTime, it)) }
        // The user has chosen a time: hold it, record it and go on.
        if (initialStepWithOutput.step is SelectAppointmentTime) {
            val time = initialStepWithOutput.output as SelectAppointmentTime.Output
            val registry = state.stepOutputsRegistry
            val service = registry.requireOutput(SelectService)
            val (name, price) = when (service) {
                is SelectService.Output.Clinic -> service.name to service.price
                is SelectService.Output.Doctor -> service.name to service.price
                is SelectService.Output.FlowStartedFromSyneTec -> "" to Price.Unspecified
            }
            val appointmentId = reserveAppointment(
                time.doctor?.id, time.clinic.id, registry.requireOutput(SelectAppointmentType).appointmentType, time.start, name,
            ).getOrElse { return Error(it) }
            val patient = patientInteractor.fetchPatientProfile().getOrElse { return Error(it) }
            return flow.advanceToNextStep(
                nextStep = if (service is SelectService.Output.Doctor) PassEsiaVerification else IxbeDex,
                stepOutputsRegistry = registry.withStepOutput(initialStepWithOutput)
                    .withStepOutput(FlowStepWithOutput(ConfirmAppointment.Details, ConfirmAppointment.Details.Output(ConfirmAppointment.Details.State.Pending, EventScreenArgs(appointmentId))))
                    .withStepOutput(FlowStepWithOutput(ConfirmAppointment.Pricing, ConfirmAppointment.Pricing.Result.Fixed(price, null)))
                    .withStepOutput(FlowStepWithOutput(ConfirmAppointment.Contact, ConfirmAppointment.Contact.Output(patient.firstName.orEmpty(), patient.lastName.orEmpty())))
                    .withStepOutput(FlowStepWithOutput(ConfirmAppointment.PatientSelection, ConfirmAppointment.PatientSelection.Output(ConfirmAppointment.Patient(patient.id)))),
            )
        }
        // Otherwise the times of the chosen service are shown; a service must have been chosen. A
        // clinic's service narrowed to one clinic is shown as its first doctor's there, as the
        // time step reads a service (and what is recorded for the steps after it).
        val registry = clinicServiceAtOneClinic(state.stepOutputsRegistry)?.getOrElse { return Error(it) }
            ?.let { doctorService ->
                // The registry's first output of a step is the one read: the clinic's service gives way.
                state.stepOutputsRegistry.withOutputs(state.stepOutputsRegistry.stepOutputs.filter { it.step != SelectService })
                    .withStepOutput(FlowStepWithOutput(SelectService, doctorService))
            }
            ?: state.stepOutputsRegistry
        return UserHandleRequired(
            step = SelectAppointmentTime,
            stepInput = SelectAppointmentTime.ForService(registry.requireOutput(SelectService)),
            stepOutputsRegistry = registry,
        )
    }

    /**
     * A clinic's service (the clinic path: a specialization at the clinics chosen) at the one
     * clinic its specialization was narrowed to, as its first doctor's service there, with the
     * clinic's zone; null for any other service or choice of clinics.
     */
    private suspend fun clinicServiceAtOneClinic(registry: app.flow.FlowStepOutputsRegistry): Result<SelectService.Output.Doctor>? {
        val service = registry.requireOutput(SelectService) as? SelectService.Output.Clinic ?: return null
        val doctor = service.doctors.firstOrNull() ?: return null
        val clinicId = (registry.findOutput(SelectSpecialization)?.selection as? SelectSpecialization.Selection.ById)?.ids?.singleOrNull()
            ?: return null
        return fetchClinic(clinicId).map { clinic ->
            val zone = clinic.schedule?.timeZone?.id?.let(ZoneIdParser::parse) ?: java.time.ZoneId.systemDefault()
            SelectService.Output.Doctor(
                service.name, service.price, null, null,
                SelectService.ClinicDetails.Location.Clinic(SelectService.ClinicDetails.Info(clinic, zone, doctor.id)),
            )
        }
    }
}
