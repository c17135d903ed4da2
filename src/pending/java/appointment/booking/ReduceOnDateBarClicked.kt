package appointment.booking

import iu.CalendarDate

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnCalendarClicked
): SelectTimeState {
    var newState = state
    val datesBar = state.datesBlock
    if (datesBar != null) {
        // Throws if the dates bar exists but no dates page was stored.
        val page = requireNotNull(datesPagedList)
        if (page.page.hasNext) {
            // Only Day entries carry a date; Blank and Placeholder entries are dropped.
            val dates = datesBar.dates.filterIsInstance<CalendarDate.Day>()
                .map(CalendarDate.Day::date).toSet()
            emitEffect(
                AppointmentBookingViewModel.ViewEffect.ShowDatePickerForTickets(
                    dates = dates,
                    initiallySelected = state.requireSelectedDate
                )
            )
        } else {
            // The button stays Hidden until the dates-loaded or dates-failed reducer sets it
            // Visible again.
            val newBar = datesBar.copy(calendarButtonState = CalendarButtonState.Hidden)
            val newTickets = when (val ticketsState = state.ticketsBlockState) {
                is TicketsBlockState.Loaded -> ticketsState.copy(datesBar = newBar)
                is TicketsBlockState.Pending -> ticketsState.copy(datesBar = newBar)
            }
            newState = state.copy(ticketsBlockState = newTickets)
            loadTheRestOfAvailableDates(page)
        }
    } else {
        newState = logUnexpectedState(newState, event)
    }
    return newState
}
