package dates

import app.core.DateUtils
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/** Reads the server's ISO-8601 dates; a missing or unreadable one is null. */
object DateParser {
    fun parse(text: String?): ZonedDateTime? =
        text?.let { runCatching { DateUtils.parse(it) }.getOrNull() }
}

/** The day of the date, as the lists show it. */
fun ZonedDateTime.formatDate(): String = format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
