package schedule

import java.time.ZonedDateTime

/** A day with free time, given by the start of its first free time. */
data class DateDto(val startTime: ZonedDateTime)

/** A free time of a day: from [startTime] to [dateTime]. */
data class TicketItem(val startTime: ZonedDateTime, val dateTime: ZonedDateTime)

/** A doctor the time step can offer; the path and kind of the doctor's photo where the server gives them. */
data class DoctorDto(val id: Long, val name: String, val locationPath: String? = null, val locationType: String? = null)
