package app.format

import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The formatters the feed reads by name. */
object DateFormatters {
    /** The time of day in [zoneId], e.g. "09:30". */
    fun time(zoneId: ZoneId): DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm").withZone(zoneId)
}
