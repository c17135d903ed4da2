/*
 * Maps a no-argument callback to UiEvent.OnCloseInfoDialogClicked on the view model, sending one
 * event per call.
 */
package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class OnCancel(
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    override fun invoke() {
        dispatcher.onViewEvent(UiEvent.OnCloseInfoDialogClicked)
    }
}
