package i20

import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization.Selection
import eh0.AppointmentType

/** A service to choose, as `q20.createServiceModel` makes it. */
typealias i = SelectService.Service

/**
 * Services for the service step. [invoke] finds those of one doctor (by its id as the doctor search
 * gives it) in the clinics of the filter; [fetch], the clinic path's call, those of a specialization
 * in the clinics of the selection.
 */
interface AvailableDoctorServicesFetcher {
    suspend operator fun invoke(
        consultationType: AppointmentType,
        doctorId: String,
        clinicsFilter: AppointmentBookingFlowStep.ClinicSelection.ClinicsFilter
    ): Result<List<i>>

    suspend fun fetch(consultationType: AppointmentType, specializationId: String, selection: Selection): Result<List<SelectService.Service>>
}

/** A doctor's services for the consultation type. */
interface DoctorServicesFetcher {
    suspend operator fun invoke(
        consultationType: AppointmentType,
        doctorId: Long
    ): Result<AppointmentBookingFlowStep.ServiceSelection.Content.Services>

    /**
     * The service step's call: the services by the clinic they are given in. Those tied to no clinic
     * (grouped by category) can't be booked at a clinic, so they offer none.
     */
    suspend fun fetch(consultationType: AppointmentType, doctorId: Long): Result<SelectService.Input.Result> =
        invoke(consultationType, doctorId).map { services ->
            SelectService.Input.Result.Clinics(
                when (services) {
                    is AppointmentBookingFlowStep.ServiceSelection.Content.Services.ByClinic ->
                        services.groups.mapNotNull { group -> group.clinic?.let { SelectService.ClinicEntry(it, group.services) } }
                    is AppointmentBookingFlowStep.ServiceSelection.Content.Services.ByCategory -> emptyList()
                }
            )
        }
}
