package appointment.booking

import app.logging.logUnexpectedState
import iu.CtaButtonState
import uikit.DateItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnFailedToLoadClinics
): SelectTimeState {
    val newTicketsState = when (val ticketsState = state.ticketsBlockState) {
        is TicketsBlockState.Unselected -> {
            // The error is shown only with the tickets; a Clinics state is logged and returned
            // unchanged.
            emitEffect(AppointmentBookingViewModel.ViewEffect.ShowGeneralError(event.cause))
            // Keep the dates bar if it holds any real dates, otherwise replace it with a placeholder
            if (ticketsState.datesBlock?.dates.orEmpty().any { it is DateItem.Date }) {
                // With real dates, the day shows no times. A bar without dates is replaced by one
                // Loading placeholder and no times.
                ticketsState.copy(
                    tickets = emptyTickets(),
                    cta = CtaButtonState.StatusNone
                )
            } else {
                ticketsState.copy(
                    datesBlock = DatesBarState(
                        calendarButtonState = CalendarButtonState(false),
                        dates = listOf(DateItem.Loading)
                    ),
                    tickets = emptyTickets(),
                    cta = CtaButtonState.StatusNone
                )
            }
        }
        is TicketsBlockState.Clinics -> {
            logUnexpectedState(state = ticketsState, event = event)
        }
    }
    return state.copy(ticketsBlockState = newTicketsState)
}
