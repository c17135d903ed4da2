/*
 * Handles a failed first load of tickets. In the Unselected state the list becomes emptyTickets()
 * and the CTA StatusNone, then a general error effect is emitted; a Clinics block is logged as
 * unexpected.
 */
package appointment.booking

import app.logging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import uimodels.CtaButtonState

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToLoadFirstAvailableTickets,
): SelectTimeState = when (val ticketsBlockState = state.ticketsBlockState) {
    is TicketsBlockState.Unselected -> {
        // The list is emptied and the CTA hidden; the error is shown.
        val newTicketsBlockState = ticketsBlockState.copy(
            tickets = emptyTickets(),
            cta = CtaButtonState.StatusNone,
        )

        // The error effect is sent from also, after the new state is built and before it is
        // returned.
        state
            .copy(ticketsBlockState = newTicketsBlockState)
            .also { emitEffect(ViewEffect.ShowGeneralError(event.cause)) }
    }

    is TicketsBlockState.Clinics -> logUnexpectedState(state, event)
}
