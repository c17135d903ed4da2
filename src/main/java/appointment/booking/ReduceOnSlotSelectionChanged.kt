package appointment.booking

import app.logging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import ctabutton.CtaButtonState
import uikit.TicketSlot

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.UiEvent.OnTimeSelected,
): SelectTimeState = when (val ticketsBlockState = state.ticketsBlockState) {
    is TicketsBlockState.Unselected -> {
        val tickets = ticketsBlockState.tickets
        // Every ticket whose time equals event.time becomes Selected, and all others Enabled.
        val newTickets = tickets.map { item ->
            when (item) {
                is TicketSlot.Available -> item.copy(
                    status = if (item.time == event.time) {
                        TicketSlot.Status.Selected
                    } else {
                        TicketSlot.Status.Enabled
                    },
                )
            }
        }

        // Picking any time enables the CTA.
        state
            .copy(
                ticketsBlockState = ticketsBlockState.copy(
                    tickets = newTickets,
                    cta = CtaButtonState.Enabled,
                ),
            )
            .also {
                // A pending place request is cancelled whenever the chosen time changes.
                placeRequestJob?.cancel()
            }
    }

    is TicketsBlockState.Clinics -> logUnexpectedState(state, event)
}
