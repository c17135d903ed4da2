package app.date

import java.util.Date

/** Dates as the app shows them. */
object DateFormatter {
    fun formatDate(date: Date): String = dateformat.DateFormatter.format(date)
}
