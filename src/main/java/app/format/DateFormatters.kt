/*
 * Creates DateTimeFormatter objects from fixed patterns, each given the caller's zone with
 * withZone so Instant values format without a separate zone. Month and weekday names follow
 * ofPattern's default locale, so text such as MMMM or E changes with the device language.
 */
package app.format

import java.time.ZoneId
import java.time.format.DateTimeFormatter

fun dayMonth(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("d MMMM").withZone(zoneId)
}

fun dayMonthTime(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd MMMM HH:mm").withZone(zoneId)
}

fun dotDate(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd.MM.yyyy").withZone(zoneId)
}

fun shortDayMonth(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd MMM").withZone(zoneId)
}

fun shortDate(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd MMM yyyy").withZone(zoneId)
}

fun longDate(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("dd MMMM yyyy").withZone(zoneId)
}

fun longDateTime(zoneId: ZoneId): DateTimeFormatter {
    // The pattern ends in a space, so every result carries one trailing space after the minutes.
    return DateTimeFormatter.ofPattern("dd MMMM yyyy HH:mm ").withZone(zoneId)
}

fun time(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("HH:mm").withZone(zoneId)
}

fun timeLongDate(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("HH:mm dd MMMM yyyy").withZone(zoneId)
}

fun isoDateTime(zoneId: ZoneId): DateTimeFormatter {
    // ZZZZZ prints the offset with a colon, such as +03:00, and prints Z when the offset is zero.
    return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ").withZone(zoneId)
}

fun minutesSeconds(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("mm:ss").withZone(zoneId)
}

fun dayOfWeek(zoneId: ZoneId): DateTimeFormatter {
    return DateTimeFormatter.ofPattern("E").withZone(zoneId)
}
