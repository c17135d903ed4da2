package util

import datetime.DateTimeUtils
import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Date

/** A record's creation time as the server writes it: an ISO date-time with the device zone's offset. */
object DateUtils {
    fun now(): Date = Date()

    /** The date of [text]; null when it is null or doesn't parse. */
    fun parse(text: String?): Date? = DateTimeUtils.getDateSafe(text)

    fun format(date: Date?): String? = date?.let { OffsetDateTime.ofInstant(it.toInstant(), ZoneId.systemDefault()).toString() }

    fun formatNow(): String = format(now())!!
}
