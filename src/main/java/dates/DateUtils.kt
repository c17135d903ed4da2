package dates

import android.content.res.Resources
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.Month
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale

/** The monitored indicators' dates as a person reads them, in the device's zone. */
object DateUtils {
    fun formatDate(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)

    fun formatShortDate(date: Date): String = SimpleDateFormat("dd.MM", Locale.getDefault()).format(date)

    fun formatHour(date: Date): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)

    fun toDate(dateTime: ZonedDateTime): Date = Date.from(dateTime.toInstant())

    fun toZonedDateTime(date: Date): ZonedDateTime = date.toInstant().atZone(ZoneId.systemDefault())
}

/** A month's name (1 is January) in the device's language. */
object MonthNameFormatter {
    fun monthName(resources: Resources, month: Int): String =
        Month.of(month).getDisplayName(TextStyle.FULL_STANDALONE, resources.configuration.locales[0])
}
