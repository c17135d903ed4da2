package appointment.booking

import java.time.temporal.ChronoUnit
import uikit.CtaButtonState
import uikit.DateItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFirstAvailableDatesPageLoaded
): SelectTimeState {
    val timeBasedView = state.ticketsBlockState
    // Days are bucketed in the ticket block's zone, so a slot near midnight may fall on a
    // different day than in UTC.
    val timeZoneId = timeBasedView.timeZone.zoneId
    // One entry per distinct day; the first day starts out selected
    val dates = event.pagedList.data.items
        .map { it.startTime.withZoneSameInstant(timeZoneId).truncatedTo(ChronoUnit.DAYS) }
        .distinct()
        .mapIndexed { index, d -> DateItem.Date(d.toLocalDate(), index == 0) }

    // With no free dates, clinics are loaded with no time filter instead of tickets.
    val datesBarState = if (dates.isEmpty()) {
        emptyDatesBarState().also {
            loadAvailableClinics(
                serviceId = state.serviceBlockState.serviceId,
                eventTime = null,
                after = null
            )
        }
    } else {
        // Tickets are requested only for the preselected first day.
        CalendarButtonState(enabled = true).let { calendarButtonState ->
            val selectedDateItem = dates.first { it.isSelected }
            loadAvailableTickets(
                serviceId = state.serviceBlockState.serviceId,
                date = selectedDateItem.date,
                zoneId = timeZoneId
            )
            DatesBarState(
                calendarButtonState = calendarButtonState,
                dates = dates
            )
        }
    }
    // Any earlier ticket selection is dropped. Tickets start empty and the CTA stays hidden until
    // tickets arrive.
    val ticketsViewState = TicketsBlockState.Unselected(
        datesBarState,
        timeBasedView.timeZone,
        emptyTickets(),
        CtaButtonState.Hidden
    )
    return state.copy(
        ticketsBlockState = ticketsViewState
    ).also {
        onDatesPageLoaded(event.pagedList)
    }
}
