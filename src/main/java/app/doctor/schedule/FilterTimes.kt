package app.doctor.schedule

import doctorsearch.model.AppointmentTime
import doctorsearch.model.DateFilter
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime

/** The times of day the doctor filter offers for [date]: any, then each part of the day; for today those not over yet. */
fun availableTimeFilters(date: DateFilter.Option): List<AppointmentTime> {
    val parts = listOf(AppointmentTime.Set.Morning to 6, AppointmentTime.Set.Day to 12, AppointmentTime.Set.Evening to 18, AppointmentTime.Set.Night to 0)
    // Each part lasts six hours from its start.
    val left = if (date == DateFilter.Option.First) parts.filter { (_, start) -> LocalTime.now().hour < start + 6 } else parts
    return listOf(AppointmentTime.Any) + left.map { it.first }
}

/** The doctor filter's days as the date picker takes and gives them. */
object DateTimeUtils {

    /** The day of [date] (today, tomorrow or the one picked) as the picker's UTC midnight. */
    fun toEpochMillis(date: DateFilter.Option, zone: ZoneId): Long {
        val day = when (date) {
            DateFilter.Option.First -> LocalDate.now(zone)
            DateFilter.Option.Second -> LocalDate.now(zone).plusDays(1)
            is DateFilter.Option.Picked -> date.value.withZoneSameInstant(zone).toLocalDate()
        }
        return day.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    }

    /** The day the picker gave ([millis], a UTC midnight) as the start of that day in [zone]. */
    fun millisecondsAsZonedDateTime(millis: Long, zone: ZoneId): ZonedDateTime =
        java.time.Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate().atStartOfDay(zone)
}
