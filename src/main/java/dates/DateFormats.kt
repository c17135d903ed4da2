package dates

import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The server's date text (yyyy-MM-dd) to a date and back; null stays null. */
object DateFormats {
    private val serverDate: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE

    fun parse(text: String?): LocalDate? = text?.let { LocalDate.parse(it, serverDate) }

    fun format(date: LocalDate?): String? = date?.format(serverDate)
}
