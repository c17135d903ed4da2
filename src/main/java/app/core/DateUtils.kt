package app.core

import java.text.SimpleDateFormat
import java.util.Date
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeParseException

/**
 * Reads date-times; text that cannot be read gives the Unix epoch in UTC.
 */
object DateUtils {
    private val epoch: ZonedDateTime = LocalDateTime.of(1970, 1, 1, 0, 0).atZone(ZoneOffset.UTC)

    // A date-time with an offset or zone, as in "2024-05-01T10:00:00+03:00".
    fun parse(value: String): ZonedDateTime =
        try {
            ZonedDateTime.parse(value)
        } catch (e: DateTimeParseException) {
            epoch
        }

    // A stored timestamp without zone, as in "2024-05-01T07:00:00", taken as UTC.
    fun parseTimestamp(value: String): ZonedDateTime =
        try {
            LocalDateTime.parse(value).atZone(ZoneOffset.UTC)
        } catch (e: DateTimeParseException) {
            epoch
        }

    /** The date-time [value] is before now; false without one. */
    fun isPast(value: String?): Boolean = value != null && parse(value).isBefore(ZonedDateTime.now())

    /** The date and time as a person reads them (31.12.2024 18:30). */
    fun format(date: ZonedDateTime): String = date.format(DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm"))

    /** The day as a person reads it (31.12.2024). */
    fun format(date: Date): String = SimpleDateFormat("dd.MM.yyyy").format(date)
}
