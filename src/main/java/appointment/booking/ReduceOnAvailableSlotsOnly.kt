/*
 * Handles a failure to load the next page of tickets. In the Loaded state it keeps only ticket
 * data rows, appends one Spacer and emits a general error effect; a Ready block is logged as
 * unexpected.
 */
package appointment.booking

import app.logging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import uimodels.TicketListItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToLoadNextPageOfAvailableTickets,
): SelectTimeState {
    val newState = when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Loaded -> {
            // Loaders and any earlier Spacer are dropped before the single Spacer is added, so
            // [Data, Data, Loader] becomes [Data, Data, Spacer]; that Spacer later makes the
            // end-of-list reducer stop requesting pages.
            val tickets = ticketsBlockState
                .tickets
                .filterIsInstance<TicketListItem.Ticket.Data>()
                .plus(TicketListItem.Spacer)

            ticketsBlockState
                .copy(tickets = tickets)
                .also { sendEffect(ViewEffect.ShowGeneralError(event.cause)) }
                .let { newTicketsBlockState -> state.copy(ticketsBlockState = newTicketsBlockState) }
        }

        is TicketsBlockState.Ready -> logUnexpectedState(state, event)
    }

    return newState
}
