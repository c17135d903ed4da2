/*
 * Handles a time pick in the Loaded tickets block. Each data row whose time equals the event's
 * time is marked Selected and every other one Unselected, the CTA is enabled, and any pending
 * placeRequestJob is cancelled; a Ready block is logged as unexpected.
 */
package appointment.booking

import app.logging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import uimodels.CtaButtonState
import uimodels.TicketListItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.UiEvent.OnTimeSelected,
): SelectTimeState = when (val ticketsBlockState = state.ticketsBlockState) {
    is TicketsBlockState.Loaded -> {
        val tickets = ticketsBlockState.tickets
        // Spacer and Loader rows pass through unchanged; if several rows share the picked time all
        // become Selected, and if none match all become Unselected while the CTA is still enabled.
        val newTickets = tickets.map { item ->
            when (item) {
                is TicketListItem.Spacer,
                is TicketListItem.Loader,
                -> item

                is TicketListItem.Ticket.Data -> item.copy(
                    status = if (item.time == event.time) {
                        TicketListItem.Status.Selected
                    } else {
                        TicketListItem.Status.Unselected
                    },
                )
            }
        }

        state
            .copy(
                ticketsBlockState = ticketsBlockState.copy(
                    tickets = newTickets,
                    cta = CtaButtonState.Enabled,
                ),
            )
            .also {
                // Any running placeRequestJob is cancelled so it does not carry on with the
                // previous pick.
                placeRequestJob?.cancel()
            }
    }

    is TicketsBlockState.Ready -> logUnexpectedState(state, event)
}
