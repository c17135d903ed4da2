/*
 * Converts zoned date-times to Date and to the start of their week.
 */
package app.indicators

import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Date

fun ZonedDateTime.toDate(): Date {

    return toJavaDate()
}

fun ZonedDateTime.getWeekStart(): ZonedDateTime {

    return computeWeekStart()
}

private fun ZonedDateTime.toJavaDate(): Date {
    return Date.from(toInstant())
}

private fun ZonedDateTime.computeWeekStart(): ZonedDateTime {
    // Monday is value 1, so a Wednesday (3) steps back two days, then truncates to midnight.
    return minusDays(dayOfWeek.value.toLong() - 1).truncatedTo(ChronoUnit.DAYS)
}
