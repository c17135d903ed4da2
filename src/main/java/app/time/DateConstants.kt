package app.time

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset

/**
 * Start of 1 January 1910 in UTC as [Instant], computed lazily.
 */
val defaultInstant: Instant by lazy { computeDefaultInstant() }

/**
 * Uses midnight at zero offset, so the result ignores the device's time zone.
 */
private fun computeDefaultInstant(): Instant {
    return LocalDate.of(1910, 1, 1)
        .atStartOfDay()
        .atZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
        .toInstant()
}
