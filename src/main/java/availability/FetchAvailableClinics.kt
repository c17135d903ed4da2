/*
 * Asks the booking endpoints for the clinics available from a given time, running the call through
 * the base use case's safeCall to yield the Result. The interface fixes the inputs, and the
 * implementation maps them onto the endpoint's query: the time becomes an offset timestamp, the
 * appointment type becomes its key, and clinic ids are sent only when the user picked specific
 * ones.
 */
package availability

import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization.Selection
import eh0.AppointmentType
import entities.toKey
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase
import xi0.Clinic
import java.time.ZonedDateTime

/** The clinics that give the services at [datetime] for the type and tag, narrowed by [userSelection]. */
interface FetchAvailableClinics {
    suspend fun getAvailableClinics(
        clinicId: Long,
        datetime: ZonedDateTime,
        clinicDatetimeState: String?,
        servicesIds: List<Long>,
        conditionAppointmentTag: String?,
        userSelectedAppointmentType: AppointmentType,
        userSelection: Selection?,
    ): Result<List<Clinic>>
}

class FetchAvailableClinicsImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchAvailableClinics {
    override suspend fun getAvailableClinics(
        clinicId: Long,
        datetime: ZonedDateTime,
        clinicDatetimeState: String?,
        servicesIds: List<Long>,
        conditionAppointmentTag: String?,
        userSelectedAppointmentType: AppointmentType,
        userSelection: Selection?,
    ): Result<List<Clinic>> = safeCall {
        // The search is open-ended from the start time, with no doctor and no end time; any
        // Selection other than ById leaves clinicIds null.
        endpoints.getAvailableClinics(
            clinicId = clinicId,
            doctorId = null,
            from = datetime.toOffsetDateTime().toString(),
            to = null,
            serviceIds = servicesIds,
            tag = conditionAppointmentTag,
            type = userSelectedAppointmentType.toKey(),
            clinicIds = (userSelection as? Selection.ById)?.ids,
        )
    }
}
