package app.doctor.search.time

import app.doctor.schedule.DateTimeUtils
import java.time.ZoneId
import java.time.ZonedDateTime

/** The day a date picker gave ([millis], the day's start in UTC) as the start of that day in [zone]. */
fun millisecondsAsZonedDateTime(millis: Long, zone: ZoneId): ZonedDateTime = DateTimeUtils.millisecondsAsZonedDateTime(millis, zone)
