package appointment.booking

import app.logging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import ctabutton.CtaButtonState
import uikit.DateItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnAllAvailableDatesLoaded
): SelectTimeState {
    // The bar is rebuilt from the loaded pages, the picker opens with those dates and the calendar
    // button is enabled.
    val newTicketsState: TicketsBlockState = when (val ticketsState = state.ticketsBlockState) {
        is TicketsBlockState.Unselected -> {
            val zoneId = ticketsState.timeZone.zoneId
            val days = event.pagedList.allItems.map { it.startTime.withZoneSameInstant(zoneId).toLocalDate() }.distinct()
                .map { DateItem.Date(it, it == state.selectedDate) }
            val dates = days.map { it.date }.toSet()
            emitEffect(
                ViewEffect.ShowDatePickerForTickets(
                    dates = dates,
                    selectedDate = state.requiredSelectedDate
                )
            )
            ticketsState.copy(
                datesBlock = DatesBarState(
                    calendarButtonState = CalendarButtonState(true),
                    dates = days
                )
            )
        }
        is TicketsBlockState.Clinics -> logUnexpectedState(ticketsState, event)
    }
    return state.copy(ticketsBlockState = newTicketsState)
}

/**
 * Handles a failed first load of dates. The error effect is sent in every tickets state, but a
 * Clinics block is only logged and left as is.
 */
internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToLoadFirstAvailableDates,
): SelectTimeState {
    // Its bar falls back to a single Loading placeholder, with no tickets and no CTA status.
    val newTicketsBlockState = when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Unselected -> ticketsBlockState.copy(
            datesBlock = DatesBarState(
                calendarButtonState = CalendarButtonState(false),
                dates = listOf(DateItem.Loading),
            ),
            tickets = emptyList(),
            cta = CtaButtonState.StatusNone,
        )

        is TicketsBlockState.Clinics -> logUnexpectedState(ticketsBlockState, event)
    }

    val newState = state.copy(ticketsBlockState = newTicketsBlockState)
    emitEffect(ViewEffect.ShowGeneralError(event.cause))
    return newState
}
