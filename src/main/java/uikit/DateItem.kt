package uikit

import java.time.LocalDate

/** An item of a dates bar: a day (chosen or not), or the place of days still loading or failed to load. */
sealed interface DateItem {
    data class Date(val date: LocalDate, val isSelected: Boolean) : DateItem
    data object Loading : DateItem
    data object Retry : DateItem
}
