package timeslots

import eh0.AppointmentType
import me.ondoc.patient.libs.network.PagedList
import schedule.DateDto
import schedule.TicketItem
import java.time.LocalDate
import java.time.ZoneId

/** The days on which the doctor has free time of the type at the clinic, a page at a time. */
class FetchAvailableDates(private val fetchSlots: FetchDoctorSlots) {
    suspend fun fetchDates(doctorId: Long, clinicId: Long, appointmentType: AppointmentType, zoneId: ZoneId): Result<PagedList<DateDto>> =
        runCatching {
            val list = PagedList(PAGE_SIZE) { offset, limit ->
                fetchSlots(doctorId, clinicId, appointmentType, zoneId).getOrThrow()
                    .distinctBy { it.start.toLocalDate() }.drop(offset).take(limit).map { DateDto(it.start) }
            }
            list.loadNextPage()
            list
        }

    private companion object {
        const val PAGE_SIZE = 30
    }
}

/** The doctor's free times of the type at the clinic on [date] (in [zoneId]). */
class FetchAvailableTickets(private val fetchSlots: FetchDoctorSlots) {
    suspend fun fetchTickets(doctorId: Long, clinicId: Long, date: LocalDate, appointmentType: AppointmentType, zoneId: ZoneId): Result<PagedList<TicketItem>> =
        runCatching {
            val list = PagedList(PAGE_SIZE) { offset, limit ->
                fetchSlots(doctorId, clinicId, appointmentType, zoneId).getOrThrow()
                    .filter { it.start.withZoneSameInstant(zoneId).toLocalDate() == date }
                    .drop(offset).take(limit).map { TicketItem(it.start, it.end) }
            }
            list.loadNextPage()
            list
        }

    private companion object {
        const val PAGE_SIZE = 100
    }
}
