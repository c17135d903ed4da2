/*
 * Drives the service step of appointment booking: it either stores a service the user already
 * chose and moves on to picking a time, or it fetches the services that fit the earlier answers
 * and picks one by itself when exactly one fits. handle branches first on whether the incoming
 * output belongs to SelectService, then on the appointment type stored by AppointmentTypeStep.
 * Clinic-specific bookings use the available-services fetcher and doctor-specific ones use the
 * per-doctor fetcher. Each path ends in one of three results: a move to SelectAppointmentTime with
 * the new output in the registry, a request for the user to choose, or an error outcome.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import app.flow.advanceToNextStep
import app.ui.TimeZoneProvider
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.ClinicSpecific
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.DoctorSpecific
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.Empty
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeStep.Output.Type.Unknown
import app.appointment.booking.AppointmentBookingFlowStep.SelectService.ClinicDetails
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentTime
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.ConsultationTypeStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.SelectService.Input.Result.Clinics
import app.appointment.booking.AppointmentBookingFlowStep.SelectService.Input.Result.Doctors
import app.appointment.booking.AppointmentBookingFlowStep.SelectService.Output
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.Loggable
import logging.createLogger
import logging.warn
import timezone.ZoneIdParser
import i20.AvailableDoctorServicesFetcher
import i20.DoctorServicesFetcher
import app.appointment.booking.narrowTo
import app.appointment.booking.pickedTime

/**
 * The two fetchers supply the service lists for the two appointment types, and tzProvider gives
 * the fallback time zone when a clinic's schedule carries none.
 */
class SelectServiceStepHandler(
    private val fetchAllAvailableDoctorServices: AvailableDoctorServicesFetcher,
    private val fetchAllServicesForDoctor: DoctorServicesFetcher,
    private val tzProvider: TimeZoneProvider
) : Loggable by createLogger() {

    /**
     * Returns the next FlowStepResult. An Empty or Unknown appointment type is not turned into an
     * outcome; error() throws IllegalStateException out of this suspend call instead.
     */
    suspend fun handle(
        flow: MutableSharedFlow<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // A service was already chosen: move on to the step that matches the appointment type.
        return if (initialStepWithOutput.step is SelectService) {
            // The chosen service output is added to a copy of the registry that is passed forward,
            // while the appointment type is read from the registry as it was before.
            val stepsOutputsRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
            // Both supported types lead to the same time step, so the type only serves here to
            // reject Empty and Unknown.
            val nextStep = when (
                val type = state.stepOutputsRegistry.requireOutput(AppointmentTypeStep).type
            ) {
                is ClinicSpecific -> SelectAppointmentTime
                is DoctorSpecific -> SelectAppointmentTime
                is Empty, is Unknown -> error("This step must not be used with current $type")
            }
            flow.advanceToNextStep(nextStep, stepsOutputsRegistry)
        } else {
            // No service chosen yet: fetch the candidates and, when only one fits, choose it
            // without asking.
            when (val type = state.stepOutputsRegistry.requireOutput(AppointmentTypeStep).type) {
                is ClinicSpecific -> {
                    handleClinicSpecificAppointment(flow, state.stepOutputsRegistry)
                }
                is DoctorSpecific -> {
                    // The doctor id comes from the DoctorSpecific type itself rather than from any
                    // other step's output.
                    handleDoctorSpecificAppointment(flow, state.stepOutputsRegistry, type.doctorId)
                }
                is Empty, is Unknown -> error("This step must not be used with current $type")
            }
        }
    }

    /**
     * Reads the consultation type and the SelectSpecialization output, whose specializationType
     * and selection are written by SelectSpecializationStepHandler as a Checked output.
     */
    private suspend fun handleClinicSpecificAppointment(
        flow: MutableSharedFlow<Unit>,
        stepOutputsRegistry: StepOutputsRegistry,
    ): FlowStepResult {
        val consultationType = stepOutputsRegistry.requireOutput(ConsultationTypeStep).consultationType
        val specializationId = stepOutputsRegistry.requireOutput(SelectSpecialization).specializationType
        val selection = stepOutputsRegistry.requireOutput(SelectSpecialization).selection
        // A failed fetch skips the map block and becomes an ErrorOutcome in getOrElse below. An
        // empty list counts as success here and is handled by the else branch.
        return fetchAllAvailableDoctorServices.fetch(consultationType, specializationId, selection)
            .map { result ->
                when {
                    // Exactly one service, for example a single entry in the list: it is stored as
                    // Output.Clinic with its doctors, and the flow goes straight to the time step.
                    result.size == 1 -> {
                        val type = result.single()
                        val output = Output.Clinic(
                            name = type.name,
                            price = type.price,
                            doctors = type.doctors
                        )
                        advanceToNextStep(
                            flow,
                            SelectAppointmentTime,
                            stepOutputsRegistry.withStepOutput(FlowStepWithOutput(SelectService, output))
                        )
                    }
                    // Two or more services are handed to the screen together with the consultation
                    // type and specialization, so the user picks one and handle later receives a
                    // SelectService output.
                    result.size > 1 -> {
                        FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                            SelectService,
                            SelectService.Input.Services(consultationType, specializationId, result),
                            stepOutputsRegistry
                        )
                    }
                    else -> {
                        // Zero services is an error outcome, not a request to the user, and a
                        // warning is logged.
                        val error = Throwable("No services found")
                        warn(
                            loggerTag,
                            "No specializations found for consultationType $consultationType and specialization type $specializationId"
                        )
                        FlowStepResult.FlowStepOutcome.ErrorOutcome(error)
                    }
                }
            }.getOrElse {
                FlowStepResult.FlowStepOutcome.ErrorOutcome(it)
            }
    }

    /**
     * Fetches the doctor's services, narrows them to a time picked earlier if the registry holds
     * one, and then either auto-selects or asks the user.
     */
    private suspend fun handleDoctorSpecificAppointment(
        flow: MutableSharedFlow<Unit>,
        stepOutputsRegistry: StepOutputsRegistry,
        doctorId: Long
    ): FlowStepResult {
        val consultationType = stepOutputsRegistry.requireOutput(ConsultationTypeStep).consultationType
        // Only the consultation type is read here, so no SpecializationStep output is needed on
        // the doctor path.
        // A time picked before the booking (the found doctors' lane) names its service at its clinic.
        return fetchAllServicesForDoctor.fetch(consultationType, doctorId).map { it.narrowTo(stepOutputsRegistry.pickedTime()) }.map {
            // Both result shapes share one rule: exactly one entry with exactly one service is
            // chosen automatically. For example, one clinic with two services still goes to the
            // user.
            when (it) {
                is Clinics -> {
                    if (it.entries.size == 1 && it.entries.single().services.size == 1) {
                        val clinicEntry = it.entries.single()
                        val serviceEntry = clinicEntry.services.single()
                        // single() throws unless the chosen service lists exactly one doctor; the
                        // entry and service counts are checked above, but the doctor count is not.
                        val doctorEntry = serviceEntry.doctors.single()
                        val clinic = clinicEntry.clinic
                        // The clinic's own schedule zone is used when the schedule, its time zone
                        // and its id are present and parsing gives a value; otherwise the
                        // device-level zone from tzProvider is used.
                        val location = ClinicDetails.Location.Clinic(
                            ClinicDetails.Info(
                                clinic,
                                clinic.schedule?.timeZone?.id?.let(ZoneIdParser::parse)
                                    ?: tzProvider.zoneId,
                                doctorId = doctorEntry.id
                            )
                        )
                        // Output.Doctor carries the service details and where the visit takes
                        // place, which the time step needs for the zone and the doctor id.
                        val output = Output.Doctor(
                            name = serviceEntry.name,
                            price = serviceEntry.price,
                            category = serviceEntry.category,
                            subcategory = serviceEntry.subcategory,
                            clinicDetails = location
                        )
                        advanceToNextStep(
                            flow,
                            SelectAppointmentTime,
                            stepOutputsRegistry.withStepOutput(FlowStepWithOutput(SelectService, output))
                        )
                    } else {
                        // Several clinics or services: the whole Clinics result becomes the screen
                        // input unchanged.
                        FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                            SelectService,
                            it,
                            stepOutputsRegistry
                        )
                    }
                }
                is Doctors -> {
                    // In the Doctors shape the clinic comes from the result as a whole
                    // (it.clinic), while each entry carries its own location.
                    if (it.entries.size == 1 && it.entries.single().services.size == 1) {
                        val outputEntry = it.entries.single()
                        val serviceEntry = outputEntry.services.single()
                        val doctorEntry = serviceEntry.doctors.single()
                        val clinic = it.clinic
                        // WithGeo pairs the clinic info with the entry's location, whereas the
                        // Clinics branch builds a plain Clinic location.
                        val location = ClinicDetails.Location.WithGeo(
                            ClinicDetails.Info(
                                clinic,
                                clinic.schedule?.timeZone?.id?.let(ZoneIdParser::parse)
                                    ?: tzProvider.zoneId,
                                doctorId = doctorEntry.id
                            ),
                            outputEntry.location
                        )
                        val output = Output.Doctor(
                            name = serviceEntry.name,
                            price = serviceEntry.price,
                            category = serviceEntry.category,
                            subcategory = serviceEntry.subcategory,
                            clinicDetails = location
                        )
                        advanceToNextStep(
                            flow,
                            SelectAppointmentTime,
                            stepOutputsRegistry.withStepOutput(FlowStepWithOutput(SelectService, output))
                        )
                    } else {
                        // As with Clinics, anything other than one entry with one service is
                        // passed to the user unchanged.
                        FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                            SelectService,
                            it,
                            stepOutputsRegistry
                        )
                    }
                }
            }
        }.getOrElse {
            // A fetch failure, or a failure raised while narrowing to the picked time, ends the
            // step with that throwable as an ErrorOutcome.
            FlowStepResult.FlowStepOutcome.ErrorOutcome(it)
        }
    }
}
