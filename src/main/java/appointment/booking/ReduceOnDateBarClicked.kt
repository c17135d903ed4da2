/*
 * Handles a calendar tap. When the last page of dates has loaded, it opens the date picker with
 * the dates already in the bar. Otherwise it disables the calendar button and starts loading the
 * remaining dates. Without a dates bar, the event is only logged.
 */
package appointment.booking

import app.logging.logUnexpectedState
import uikit.DateItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnCalendarClicked
): SelectTimeState {
    var newState = state
    val datesBar = state.datesBlock
    if (datesBar != null) {
        // Throws if a dates bar exists but no paged list of dates is held.
        val page = requireNotNull(datesPagedList)
        if (page.isLastPage) {
            // Only Date entries carry a date; Loading and Retry entries are dropped.
            val dates = datesBar.dates.filterIsInstance<DateItem.Date>()
                .map(DateItem.Date::date).toSet()
            emitEffect(
                AppointmentBookingViewModel.ViewEffect.ShowDatePickerForTickets(
                    dates = dates,
                    selectedDate = state.requiredSelectedDate
                )
            )
        } else {
            // The button stays off until the dates-loaded or dates-failed reducer sets it again.
            val newBar = datesBar.copy(calendarButtonState = CalendarButtonState(enabled = false))
            val newTickets = when (val ticketsState = state.ticketsBlockState) {
                is TicketsBlockState.Unselected -> ticketsState.copy(datesBlock = newBar)
                is TicketsBlockState.Clinics -> ticketsState.copy(datesBlock = newBar)
            }
            newState = state.copy(ticketsBlockState = newTickets)
            // This runs with the current page after the new state is built, and the returned state
            // carries the disabled button.
            loadTheRestOfAvailableDates(page)
        }
    } else {
        newState = logUnexpectedState(newState, event)
    }
    return newState
}
