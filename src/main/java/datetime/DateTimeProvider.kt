package datetime

import java.time.ZoneId
import java.util.Date
import java.util.TimeZone

/** The current moment and the zone times are shown in: the device's. */
object DateTimeProvider {
    fun now(): Date = Date()

    fun zone(): ZoneId = ZoneId.systemDefault()
}

object ZoneHelper {
    /** The calendar zone of [zone]. */
    fun zoneOf(zone: ZoneId): TimeZone = TimeZone.getTimeZone(zone)
}
