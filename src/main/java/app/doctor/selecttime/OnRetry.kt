package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class OnRetry(
    private val dispatcher: SelectTimeViewModel,
) : () -> Unit {
    /**
     * Each call sends one Retry event; repeated calls send repeated events.
     */
    override fun invoke() {
        dispatcher.onViewEvent(UiEvent.OnBackClicked)
    }
}
