package is0

import datetime.DateTimeProvider
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale

/** The current moment in the zone times are shown in, and the day as the server reads it. */
object TimeProvider {
    fun zone(): ZoneId = DateTimeProvider.zone()

    fun now(): ZonedDateTime = ZonedDateTime.now(zone())

    /** The day of [date] as yyyy-MM-dd; null without one. */
    fun formatDate(date: Date?): String? =
        date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
}

/** The period's start as a Date. */
fun ZonedDateTime.toDate(): Date = Date.from(toInstant())

/** The Monday that begins this day's week, at the same time of day. */
fun ZonedDateTime.getWeekStart(): ZonedDateTime = minusDays((dayOfWeek.value - 1).toLong())
