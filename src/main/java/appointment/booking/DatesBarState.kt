/*
 * Holds the dates bar's calendar button state and its date items.
 */
package appointment.booking

import uikit.DateItem

internal data class DatesBarState(
    val calendarButtonState: CalendarButtonState,
    val dates: List<DateItem>
)
