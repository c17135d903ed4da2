/*
 * Forwards each no-argument call to the view model as UiEvent.OnChatClicked, one event per
 * invocation.
 */
package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class ClearSelectionAction(
    private val actionHandler: SelectTimeViewModel,
) : () -> Unit {
    override fun invoke() {
        actionHandler.onViewEvent(UiEvent.OnChatClicked)
    }
}
