/*
 * Ends the blocking loading after the first doctors page fails, and shows a general error.
 */
package appointment.booking

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnFailedToLoadDoctorsFirstPage
): SelectTimeState {
    val newState = state.copy(isBlockingLoading = false)
    emitEffect(AppointmentBookingViewModel.ViewEffect.ShowGeneralError(event.cause))
    return newState
}
