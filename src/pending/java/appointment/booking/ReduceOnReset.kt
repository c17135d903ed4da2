package appointment.booking

/**
 * Works in any tickets state. It clears the blocking loader so the screen becomes usable again,
 * then shows the error.
 */
fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToRetrieveChatRoom,
): SelectTimeState = state
    .copy(isBlockingLoading = false)
    .also { sendEffect(ViewEffect.ShowGeneralError(event.cause)) }
