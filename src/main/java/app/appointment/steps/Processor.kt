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
    private val fetchAvailableClinics: availability.FetchAvailableClinics,
    private val fetchServices: i20.AvailableDoctorServicesFetcher,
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
        // clinic's service is shown at one clinic, as its first doctor's service there, as the time
        // step reads a service (and what is recorded for the steps after it): the one clinic its
        // specialization was narrowed to, the clinic chosen on the clinic step, or the one clinic
        // with free times that gives it; several are asked on the clinic step first.
        val registry = when (val atClinic = clinicServiceAtOneClinic(state.stepOutputsRegistry)?.getOrElse { return Error(it) }) {
            is IxbeDex.Outcome -> return UserHandleRequired(IxbeDex, atClinic, state.stepOutputsRegistry)
            // The registry's first output of a step is the one read: the clinic's service gives way.
            is SelectService.Output.Doctor -> state.stepOutputsRegistry.withOutputs(state.stepOutputsRegistry.stepOutputs.filter { it.step != SelectService })
                .withStepOutput(FlowStepWithOutput(SelectService, atClinic))
            else -> state.stepOutputsRegistry
        }
        return UserHandleRequired(
            step = SelectAppointmentTime,
            stepInput = SelectAppointmentTime.ForService(registry.requireOutput(SelectService)),
            stepOutputsRegistry = registry,
        )
    }

    /**
     * A clinic's service (the clinic path: a specialization at the clinics chosen) at one clinic,
     * as its first doctor's service there ([SelectService.Output.Doctor]), or the clinics to ask
     * on the clinic step ([IxbeDex.Outcome.Options]); null for any other service.
     */
    private suspend fun clinicServiceAtOneClinic(registry: app.flow.FlowStepOutputsRegistry): Result<Any>? {
        val service = registry.requireOutput(SelectService) as? SelectService.Output.Clinic ?: return null
        when (val chosen = registry.findOutput(IxbeDex)) {
            is IxbeDex.Selection.Chosen -> return serviceAt(registry, service, chosen.clinic.clinic, chosen.clinic.timeZone)
            is IxbeDex.Selection.ChosenAt -> return serviceAt(registry, service, chosen.clinic.clinic, chosen.clinic.timeZone)
            null -> Unit
        }
        val selection = registry.findOutput(SelectSpecialization)?.selection
        (selection as? SelectSpecialization.Selection.ById)?.ids?.singleOrNull()?.let { clinicId ->
            return fetchClinic(clinicId).mapCatching { serviceAt(registry, service, it, zoneOf(it)).getOrThrow() }
        }
        // Several clinics or a city: those of the booking's clinic group with free times, in the
        // city asked for, that give the service.
        val entryClinic = registry.findOutput(SelectAppointmentType.AppointmentTypeStep)?.type
            as? SelectAppointmentType.AppointmentTypeStep.Output.Type.ClinicSpecific ?: return null
        val clinics = fetchAvailableClinics.getAvailableClinics(
            entryClinic.clinicId, java.time.ZonedDateTime.now(), null, emptyList(), null,
            registry.requireOutput(SelectAppointmentType).appointmentType, selection,
        ).getOrElse { return Result.failure(it) }
            .filter { selection !is SelectSpecialization.Selection.ByCity || it.address?.city?.id == selection.cityId }
        val giving = clinics.mapNotNull { clinic ->
            servicesAt(registry, service, clinic.id).getOrElse { return Result.failure(it) }?.let { clinic to it }
        }
        return when (giving.size) {
            0 -> Result.failure(IllegalStateException("No clinic with free times gives ${service.name}"))
            1 -> giving.single().let { (clinic, atClinic) -> Result.success(doctorService(service, clinic, zoneOf(clinic), atClinic)) }
            else -> Result.success(IxbeDex.Outcome.Options(giving.map { (clinic, atClinic) -> IxbeDex.Output(clinic, zoneOf(clinic), atClinic.id) }))
        }
    }

    /** The clinic's own service of the name of [service] (the specialization's at that clinic), or null. */
    private suspend fun servicesAt(registry: app.flow.FlowStepOutputsRegistry, service: SelectService.Output.Clinic, clinicId: Long) =
        fetchServices.fetch(
            registry.requireOutput(SelectAppointmentType).appointmentType,
            registry.requireOutput(SelectSpecialization).specializationType,
            SelectSpecialization.Selection.ById(listOf(clinicId)),
        ).map { services -> services.firstOrNull { it.name.equals(service.name, ignoreCase = true) && it.doctors.isNotEmpty() } }

    /** The service at [clinic] as its first doctor's there, at the clinic's price. */
    private suspend fun serviceAt(
        registry: app.flow.FlowStepOutputsRegistry,
        service: SelectService.Output.Clinic,
        clinic: xi0.Clinic,
        zone: java.time.ZoneId,
    ): Result<SelectService.Output.Doctor> = servicesAt(registry, service, clinic.id).mapCatching { doctorService(service, clinic, zone, it) }

    /** [service] at [clinic] as the first doctor's of the clinic's own service [atClinic], at its price. */
    private fun doctorService(service: SelectService.Output.Clinic, clinic: xi0.Clinic, zone: java.time.ZoneId, atClinic: SelectService.Service?) =
        SelectService.Output.Doctor(
            service.name, atClinic?.price ?: service.price, null, null,
            SelectService.ClinicDetails.Location.Clinic(
                SelectService.ClinicDetails.Info(clinic, zone, atClinic?.doctors?.first()?.id ?: service.doctors.first().id),
            ),
        )

    private fun zoneOf(clinic: xi0.Clinic): java.time.ZoneId =
        (clinic.schedule?.timeZone?.id ?: clinic.location?.region?.timeZoneName)?.let(ZoneIdParser::parse) ?: java.time.ZoneId.systemDefault()
}
