package selection

import java.util.TimeZone

/** The clinics to choose from where an analysis is taken. */
object ClinicSelection {
    /** A clinic, [isSelected] when chosen, with the subway stations near it. */
    data class ClinicItem(private val name: String, private val selected: Boolean, private val subways: List<String>) {
        fun name(): String = name

        fun isSelected(): Boolean = selected

        fun subways(): List<String> = subways
    }
}

/** The date ranges to choose from. */
object RangeSelection {
    /** A range of days (ms) in [timeZone], with the day that labels it. */
    data class DateRange(private val from: Long, private val to: Long, private val label: Long, private val timeZone: TimeZone) {
        fun from(): Long = from

        fun to(): Long = to

        fun label(): Long = label

        fun timeZone(): TimeZone = timeZone
    }

    data class RangeItem(private val range: DateRange) {
        fun range(): DateRange = range
    }
}
