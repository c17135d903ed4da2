package appointment.booking

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnFailedToLoadAllAvailableDates
): SelectTimeState {
    // Without a dates bar the event is only logged. Otherwise the button becomes Visible(false) in
    // either tickets state and the error is shown.
    return state.datesBlock?.let { datesBar ->
        val newBar = datesBar.copy(calendarButtonState = CalendarButtonState.Visible(false))
        val newState = when (val ticketsState = state.ticketsBlockState) {
            is TicketsBlockState.Loaded -> {
                state.copy(ticketsBlockState = ticketsState.copy(datesBar = newBar))
            }
            is TicketsBlockState.Pending -> {
                state.copy(ticketsBlockState = ticketsState.copy(datesBar = newBar))
            }
        }
        emitEffect(AppointmentBookingViewModel.ViewEffect.ShowGeneralError(event.cause))
        newState
    } ?: logUnexpectedState(state, event)
}
