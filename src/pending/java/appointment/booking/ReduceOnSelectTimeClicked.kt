package appointment.booking

import app.logging.logUnexpectedState
import uimodels.CtaButtonState
import uimodels.TicketListItem

fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToLoadFirstAvailableTickets,
): SelectTimeState = when (val ticketsBlockState = state.ticketsBlockState) {
    is TicketsBlockState.Loaded -> {
        // A lone Spacer replaces the list. The end-of-list reducer treats a Spacer as a stop
        // signal, so paging is not retried after this failure.
        val newTicketsBlockState = ticketsBlockState.copy(
            tickets = listOf(TicketListItem.Spacer),
            ctaButtonState = CtaButtonState.StatusNone,
        )

        state
            .copy(ticketsBlockState = newTicketsBlockState)
            .also { sendEffect(ViewEffect.ShowGeneralError(event.cause)) }
    }

    is TicketsBlockState.Ready -> logUnexpectedState(state, event)
}
