/*
 * Builds the dates bar from the first page of available dates, collapsing tickets to one entry per
 * calendar day in the displayed time zone. When any date exists, the first one is selected and
 * tickets for it are requested right away. The tickets block is always reset to Unselected with
 * empty tickets and no CTA status, and the page is then passed to onDatesPageLoaded.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import uikit.CtaButtonState
import java.time.temporal.ChronoUnit
import uikit.DateItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFirstAvailableDatesPageLoaded
): SelectTimeState {
    val timeBasedView = state.ticketsBlockState
    val timeZoneId = timeBasedView.timeZone.zoneId
    // One entry per distinct day; the first day starts out selected
    val dates = event.pagedList.allItems
        .map { it.startTime.withZoneSameInstant(timeZoneId).truncatedTo(ChronoUnit.DAYS) }
        .distinct()
        .mapIndexed { index, d -> DateItem.Date(d.toLocalDate(), index == 0) }

    // With no free dates there are no tickets to load.
    val datesBarState = if (dates.isEmpty()) {
        emptyDatesBarState()
    } else {
        CalendarButtonState(enabled = true).let { calendarButtonState ->
            val selectedDateItem = dates.first { it.isSelected }
            // Example: items at 09:00 and 15:00 on one day and 10:00 on the next give two dates,
            // and tickets load only for the first day.
            loadAvailableTickets(
                selectedDoctor = state.serviceBlockState.doctor,
                start = selectedDateItem.date,
                zoneId = timeZoneId
            )
            DatesBarState(
                calendarButtonState = calendarButtonState,
                dates = dates
            )
        }
    }
    val ticketsViewState = TicketsBlockState.Unselected(
        datesBarState,
        timeBasedView.timeZone,
        emptyTickets(),
        CtaButtonState.StatusNone
    )
    return state.copy(
        ticketsBlockState = ticketsViewState
    ).also {
        onDatesPageLoaded(event.pagedList)
    }
}
