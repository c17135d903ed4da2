package appointment.booking

import gu.ScreenCommand
import app.logging.logUnexpectedState
import uimodels.CtaButtonState
import uimodels.DateItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnDatesPageLoaded
): SelectTimeState {
    // Both branches rebuild the bar from the loaded page, reopen the picker with those dates and
    // set the calendar button to Visible(true).
    val newTicketsState: TicketsBlockState = when (val ticketsState = state.ticketsBlockState) {
        is TicketsBlockState.Loaded -> {
            val days = SlotsCalculator.calculate(
                provided = event.pagedList,
                currentDates = ticketsState.datesBar.dates,
                tickets = ticketsState.ticketsBlock.pages
            )
            val dates = days.map { it.date }.toSet()
            emitEffect(
                AppointmentBookingViewModel.ViewEffect.ShowDatePickerForTickets(
                    dates = dates,
                    initiallySelected = state.requireSelectedDate
                )
            )
            ticketsState.copy(
                datesBar = DatesBarState(
                    calendarButtonState = CalendarButtonState.Visible(true),
                    dates = days
                )
            )
        }
        is TicketsBlockState.Pending -> {
            // A Pending state without a dates bar keeps it null, and no picker effect is emitted.
            val newBar = ticketsState.datesBar?.let { datesBar ->
                val days = SlotsCalculator.calculate(
                    provided = event.pagedList,
                    currentDates = datesBar.dates,
                    tickets = ticketsState.ticketsBlock.pages
                )
                val dates = days.map { it.date }.toSet()
                emitEffect(
                    AppointmentBookingViewModel.ViewEffect.ShowDatePickerForTickets(
                        dates = dates,
                        initiallySelected = state.requireSelectedDate
                    )
                )
                DatesBarState(
                    calendarButtonState = CalendarButtonState.Visible(true),
                    dates = days
                )
            }
            ticketsState.copy(datesBar = newBar)
        }
    }
    // Dismiss is sent in every case, even for a Pending state with no bar.
    sendCommand(ScreenCommand.Dismiss())
    return state.copy(ticketsBlockState = newTicketsState)
}

/**
 * Handles a failed first load of dates. The error effect is sent in every tickets state, but a
 * Ready block is only logged and left as is.
 */
fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToLoadFirstAvailableDates,
): SelectTimeState {
    // Only Loaded is expected here. Its bar falls back to a single Loading placeholder, with no
    // tickets and no CTA status.
    val newTicketsBlockState = when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Loaded -> ticketsBlockState.copy(
            datesBar = DatesBarState(
                calendarButtonState = CalendarButtonState.Visible,
                dates = listOf(DateItem.Loading),
            ),
            tickets = emptyList(),
            ctaButtonState = CtaButtonState.StatusNone,
        )

        is TicketsBlockState.Ready -> logUnexpectedState(ticketsBlockState, event)
    }

    val newState = state.copy(ticketsBlockState = newTicketsBlockState)
    sendEffect(ViewEffect.ShowGeneralError(event.cause))
    return newState
}
