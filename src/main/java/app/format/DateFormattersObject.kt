package app.format

import java.time.ZoneId

/** The date formatters of this package, under the name the ticket lists call them by. */
object DateFormatters {
    fun time(zoneId: ZoneId) = app.format.time(zoneId)
    fun shortDayMonth(zoneId: ZoneId) = app.format.shortDayMonth(zoneId)
    fun dayMonth(zoneId: ZoneId) = app.format.dayMonth(zoneId)
    fun shortDate(zoneId: ZoneId) = app.format.shortDate(zoneId)
    fun dotDate(zoneId: ZoneId) = app.format.dotDate(zoneId)
}
