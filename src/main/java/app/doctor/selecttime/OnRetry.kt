package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class OnRetry(
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    /**
     * The title bar's back arrow: each call sends one back click; repeated calls send repeated events.
     */
    override fun invoke() {
        dispatcher.onViewEvent(UiEvent.OnBackClicked)
    }
}
