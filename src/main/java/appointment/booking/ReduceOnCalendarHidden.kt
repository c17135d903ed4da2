package appointment.booking

import app.logging.logUnexpectedState

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnFailedToLoadAllAvailableDates
): SelectTimeState {
    // Without a dates bar the event is only logged. Otherwise the button turns off in either
    // tickets state and the error is shown.
    return state.datesBlock?.let { datesBar ->
        val newBar = datesBar.copy(calendarButtonState = CalendarButtonState(enabled = false))
        val newState = when (val ticketsState = state.ticketsBlockState) {
            is TicketsBlockState.Unselected -> {
                state.copy(ticketsBlockState = ticketsState.copy(datesBlock = newBar))
            }
            is TicketsBlockState.Clinics -> {
                state.copy(ticketsBlockState = ticketsState.copy(datesBlock = newBar))
            }
        }
        emitEffect(AppointmentBookingViewModel.ViewEffect.ShowGeneralError(event.cause))
        newState
    } ?: logUnexpectedState(state, event)
}
