/*
 * Handles a failed chat room lookup by clearing the blocking loader and emitting a general error
 * effect with the event's cause, whatever the tickets block holds.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToRetrieveChatRoom,
): SelectTimeState = state
    .copy(isBlockingLoading = false)
    .also { emitEffect(ViewEffect.ShowGeneralError(event.cause)) }
