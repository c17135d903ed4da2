/*
 * Maps a no-argument callback to UiEvent.OnCallClicked on the view model, sending one event per
 * invocation.
 */
package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class SecondaryAction(
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    override fun invoke() {
        dispatcher.onViewEvent(UiEvent.OnCallClicked)
    }
}
