package appointment.booking

import app.logging.logUnexpectedState
import uimodels.CtaButtonState
import uimodels.DateItem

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
