package app.doctor.selecttime

import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent
import appointment.booking.SelectedTimeZone
import viewmodel.SelectTimeViewModel

/** The time zone picker's choice handed to the time step as [UiEvent.OnTimeZoneSelected]. */
internal class ViewModelDateTimeCallback(
    private val dispatcher: SelectTimeViewModel,
) : (SelectedTimeZone.ClinicOrUserTimeZone) -> Unit {
    override fun invoke(it: SelectedTimeZone.ClinicOrUserTimeZone) {
        dispatcher.onViewEvent(UiEvent.OnTimeZoneSelected(it))
    }
}
