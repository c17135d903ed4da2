package dates

import org.threeten.bp.ZonedDateTime

/** A date as the cards show it, e.g. "05.03.1990". */
object DisplayDate {
    fun format(date: ZonedDateTime): String = date.formatDate()
}
