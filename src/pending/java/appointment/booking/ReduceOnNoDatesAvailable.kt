package appointment.booking

import iu.CalendarDate
import iu.CtaButtonState
import iu.TimeSlotItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnFailedToLoadClinics
): SelectTimeState {
    val newTicketsState = when (val ticketsState = state.ticketsBlockState) {
        is TicketsBlockState.Loaded -> {
            // The error is shown only for Loaded; a Pending state is logged and returned
            // unchanged.
            emitEffect(AppointmentBookingViewModel.ViewEffect.ShowGeneralError(event.cause))
            // Keep the dates bar if it holds any real dates, otherwise replace it with a placeholder
            if (ticketsState.datesBar.dates.any { it !is CalendarDate.Blank }) {
                // With real dates, the slot list becomes a single NoTimeSlots item. A bar of only
                // Blank entries, e.g. [Blank, Blank], is replaced by one Placeholder and no slots.
                ticketsState.copy(
                    timeSlots = listOf(TimeSlotItem.Error.NoTimeSlots),
                    ctaState = CtaButtonState.StatusNone
                )
            } else {
                ticketsState.copy(
                    datesBar = DatesBarState(
                        calendarButtonState = CalendarButtonState.Visible(false),
                        dates = listOf(CalendarDate.Placeholder)
                    ),
                    timeSlots = emptyList(),
                    ctaState = CtaButtonState.StatusNone
                )
            }
        }
        is TicketsBlockState.Pending -> {
            logUnexpectedState(state = ticketsState, event = event)
        }
    }
    return state.copy(ticketsBlockState = newTicketsState)
}
