/*
 * A single suspending call takes an optional doctor, a start and end time, optional service IDs
 * and specialization alias, a consultation type and an optional clinic filter, and returns a
 * Result holding a list of clinics.
 */
package i20

import eh0.AppointmentType
import app.appointment.booking.AppointmentBookingFlowStep
import java.time.ZonedDateTime
import xi0.Clinic

interface AvailableClinicsUseCase {

    suspend operator fun invoke(
        doctorId: Long?,
        startDate: ZonedDateTime,
        endDate: ZonedDateTime,
        serviceIds: List<Long>?,
        specializationAlias: String?,
        consultationType: AppointmentType,
        clinicsFilter: AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection.ClinicsFilter?
    ): Result<List<Clinic>>
}
