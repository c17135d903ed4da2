/*
 * Formats nullable dates into fixed-pattern strings for a given locale and time zone, and a null
 * date yields null. Every formatter goes through formatWithPattern, and the ZoneId variants
 * convert the zone and then delegate to their TimeZone counterparts.
 */
package app.ui

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatter {

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * callers.
     */
    fun Date.formatWithPattern(pattern: String, locale: Locale, timeZone: TimeZone): String =
        SimpleDateFormat(pattern, locale)
            .apply { this.timeZone = timeZone }
            .format(this)

    fun formatLongDate(date: Date?, timeZone: TimeZone, locale: Locale): String? =
        date?.let { it.formatWithPattern("dd MMMM yyyy", locale, timeZone) }

    fun formatLongDateInZone(date: Date?, timeZone: ZoneId, locale: Locale): String? =
        date?.let { formatLongDate(it, TimeZone.getTimeZone(timeZone), locale) }

    fun formatDottedDate(date: Date?, timeZone: TimeZone, locale: Locale): String? =
        date?.let { it.formatWithPattern("dd.MM.yyyy", locale, timeZone) }

    fun formatDottedDateInZone(date: Date?, timeZone: ZoneId, locale: Locale): String? =
        date?.let { formatDottedDate(it, TimeZone.getTimeZone(timeZone), locale) }

    /**
     * HH gives 24-hour time, so an evening time reads 18:30 rather than 6:30.
     */
    fun formatTime(date: Date?, timeZone: TimeZone, locale: Locale): String? =
        date?.let { it.formatWithPattern("HH:mm", locale, timeZone) }

    /** A time in milliseconds as a person reads it (31.12.2024 18:30), on the device's clock. */
    fun format(time: Long): String = Date(time).formatWithPattern("dd.MM.yyyy HH:mm", Locale.getDefault(), TimeZone.getDefault())
}
