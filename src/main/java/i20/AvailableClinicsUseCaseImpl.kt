/*
 * Asks the booking server which clinics can take a booking between two dates, for an optional
 * doctor, services and specialization tag and a consultation type. When the flow's clinics filter
 * is set, the clinics are narrowed to the ids it names. The call runs inside the base use case's
 * safeCall, which builds the Result this method returns.
 */
package i20

import app.appointment.booking.AppointmentBookingFlowStep
import eh0.AppointmentType
import entities.toKey
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase
import xi0.Clinic
import java.time.ZonedDateTime

/** Asks the available clinics endpoint for the clinics that take the booking in the date range. */
class AvailableClinicsUseCaseImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), AvailableClinicsUseCase {
    /**
     * A null doctorId, serviceIds or specializationAlias is passed on to the endpoint as null.
     */
    override suspend fun invoke(
        doctorId: Long?,
        startDate: ZonedDateTime,
        endDate: ZonedDateTime,
        serviceIds: List<Long>?,
        specializationAlias: String?,
        consultationType: AppointmentType,
        clinicsFilter: AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection.ClinicsFilter?
    ): Result<List<Clinic>> = safeCall {
        // Dates go as offset date-time text, so the zone name is dropped and only the offset is
        // kept. clinicId is always null here. ByClinics passes its ids as they are, ByEmcBranches
        // passes each branch's id, and a null or any other filter sends no clinic ids.
        endpoints.getAvailableClinics(
            clinicId = null,
            doctorId = doctorId,
            from = startDate.toOffsetDateTime().toString(),
            to = endDate.toOffsetDateTime().toString(),
            serviceIds = serviceIds,
            tag = specializationAlias,
            type = consultationType.toKey(),
            clinicIds = when (clinicsFilter) {
                is AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection.ClinicsFilter.ByClinics -> clinicsFilter.clinicIds
                is AppointmentBookingFlowStep.SelectAppointmentType.ClinicSelection.ClinicsFilter.ByEmcBranches -> clinicsFilter.branches.map { it.id }
                else -> null
            },
        )
    }
}
