package timeslots

import eh0.AppointmentType
import entities.toKey
import me.ondoc.patient.libs.network.booking.data.BookingEndpoints
import usecase.BaseUseCase
import java.time.ZoneId
import java.time.ZonedDateTime

/** A free time of the doctor: from [start] to [end]. */
data class Slot(val start: ZonedDateTime, val end: ZonedDateTime)

/** The doctor's free slots of the type at the clinic, in the clinic's zone. */
interface FetchDoctorSlots {
    suspend operator fun invoke(doctorId: Long, clinicId: Long, type: AppointmentType, zoneId: ZoneId): Result<List<Slot>>
}

class FetchDoctorSlotsImpl(private val endpoints: BookingEndpoints) : BaseUseCase(), FetchDoctorSlots {
    override suspend fun invoke(doctorId: Long, clinicId: Long, type: AppointmentType, zoneId: ZoneId): Result<List<Slot>> =
        safeCall {
            endpoints.getDoctorSlots(doctorId, clinicId, type.toKey()).map {
                Slot(ZonedDateTime.parse(it.start).withZoneSameInstant(zoneId), ZonedDateTime.parse(it.end).withZoneSameInstant(zoneId))
            }
        }
}
