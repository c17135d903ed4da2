package datetime

import java.time.OffsetDateTime
import java.util.Date

object DateTimeUtils {

    /**
     * The date of an ISO date-time with offset (as the server sends it), null when it is null or
     * doesn't parse.
     */
    fun getDateSafe(text: String?): Date? =
        text?.let { runCatching { Date.from(OffsetDateTime.parse(it).toInstant()) }.getOrNull() }
}
