/*
 * Holds the full time-selection screen state. The derived properties read the dates bar from
 * whichever tickets block is active and pick the selected date from it.
 */
package appointment.booking

import java.time.LocalDate
import uikit.DateItem

internal data class SelectTimeState(
    val serviceBlockState: ServiceBlockState,
    val ticketsBlockState: TicketsBlockState,
    val isBlockingLoading: Boolean,
) {

    val datesBlock
        get() = when (ticketsBlockState) {
            is TicketsBlockState.Clinics -> ticketsBlockState.datesBlock
            is TicketsBlockState.Unselected -> ticketsBlockState.datesBlock
        }

    val selectedDate: LocalDate?
        get() = datesBlock?.dates?.filterIsInstance<DateItem.Date>()?.firstOrNull { it.isSelected }?.date

    /**
     * Throws when no Date item is selected, so callers need a dates bar that contains a selected
     * date.
     */
    val requiredSelectedDate: LocalDate
        get() = checkNotNull(selectedDate)
}
