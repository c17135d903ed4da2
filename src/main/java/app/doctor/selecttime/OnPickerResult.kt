/*
 * Passes a chosen Doctor to the view model as UiEvent.OnDoctorSelected, and each call sends
 * exactly one event.
 */
package app.doctor.selecttime

import kotlin.Unit

import appointment.booking.Doctor
import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class OnPickerResult(
    private val dispatcher: SelectTimeViewModel,
) : (Doctor) -> Unit {
    override fun invoke(it: Doctor) {
        dispatcher.onViewEvent(
            UiEvent.OnDoctorSelected(it),
        )
    }
}
