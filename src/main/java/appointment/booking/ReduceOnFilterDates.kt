package appointment.booking

import app.logging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import uikit.DateItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToLoadNextPageOfAvailableDates,
): SelectTimeState {
    val datesBlockState = state.datesBlock

    // Without a dates block there is nothing to repair, so the event is only logged.
    return if (datesBlockState != null) {
        val newTicketsBlockState = state.ticketsBlockState
        // Non-Date items are dropped before one Retry item is appended, so the bar always ends
        // with exactly one. For example, [Date, Date, Loading] becomes [Date, Date, Retry].
        val newDatesBlockState = datesBlockState.copy(
            dates = datesBlockState
                .dates
                .filterIsInstance<DateItem.Date>()
                .plus(DateItem.Retry),
        )

        // Both variants carry a dates bar, so it is replaced whichever state is current.
        when (newTicketsBlockState) {
            is TicketsBlockState.Clinics -> newTicketsBlockState.copy(
                datesBlock = newDatesBlockState,
            )

            is TicketsBlockState.Unselected -> newTicketsBlockState.copy(
                datesBlock = newDatesBlockState,
            )
        }
            .also {
                emitEffect(ViewEffect.ShowGeneralError(event.cause))
            }
            .let { newState -> state.copy(ticketsBlockState = newState) }
    } else {
        logUnexpectedState(state, event)
    }
}
