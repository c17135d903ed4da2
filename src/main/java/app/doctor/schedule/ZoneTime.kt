/*
 * Converts between epoch milliseconds and zoned date-times. One function places an instant in a
 * given zone; the other turns a day filter into the epoch millis of its local date-time.
 */
package app.doctor.schedule

import doctorsearch.model.DateFilter
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

internal fun Long.epochMillisToZonedDateTime(
    zoneId: ZoneId,
): ZonedDateTime {
    return ZonedDateTime.ofInstant(Instant.ofEpochMilli(this), zoneId)
}

internal fun DateFilter.Day.toEpochMillis(
    zoneId: ZoneId,
): Long {
    // Today is truncated to midnight, but Tomorrow keeps the current time of day. For example, in
    // a zone three hours ahead of UTC, today's local 00:00 becomes 00:00 UTC of that date, three
    // hours after the real instant.
    return when (this) {
        is DateFilter.Day.Today -> ZonedDateTime.now(zoneId)
            .truncatedTo(ChronoUnit.DAYS)

        is DateFilter.Day.Tomorrow -> ZonedDateTime.now(zoneId)
            .plusDays(1)

        is DateFilter.Day.Custom -> date
    }
        // the local date and time are kept and read as UTC
        .withZoneSameLocal(ZoneId.of("UTC"))
        .let(Instant::from)
        .toEpochMilli()
}
