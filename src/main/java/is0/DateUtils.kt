package is0

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The server's date-time texts (ISO 8601, UTC). */
object DateUtils {
    private fun formatter() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    /** The moment [text] names; null without one or where it can't be read. */
    fun parse(text: String?): Date? = text?.let { runCatching { formatter().parse(it) }.getOrNull() }

    fun format(date: Date): String? = formatter().format(date)
}
