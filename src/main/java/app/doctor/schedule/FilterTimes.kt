package app.doctor.schedule

import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

// The doctor filter's days and times of day as its screens call them.

/** The times of day the doctor filter offers for [date] ([availableTimeFilters]). */
fun availableTimeFilters(date: DateFilter.Option): List<AppointmentTime> = date.availableTimeFilters()

/** The hour a part of the day starts at; each part lasts six hours. */
internal val AppointmentTime.Set.startHour: Int
    get() = when (this) {
        AppointmentTime.Set.Morning -> 6
        AppointmentTime.Set.Day -> 12
        AppointmentTime.Set.Evening -> 18
        AppointmentTime.Set.Night -> 0
    }

/** The day picked under the doctor schedule's name. */
internal val DateFilter.Option.Picked.date: ZonedDateTime get() = value

/** The doctor filter's days as the date picker takes and gives them. */
object DateTimeUtils {

    /** The day of [date] (today, tomorrow or the one picked) as the picker's millis ([toEpochMillis]). */
    fun toEpochMillis(date: DateFilter.Option, zone: ZoneId): Long = date.toEpochMillis(zone)

    /** The day the picker gave ([millis], a UTC midnight) as the start of that day in [zone]. */
    fun millisecondsAsZonedDateTime(millis: Long, zone: ZoneId): ZonedDateTime =
        java.time.Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(zone)
}
