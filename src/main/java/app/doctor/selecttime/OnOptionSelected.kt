/*
 * Wraps a chosen ClinicModel2 in UiEvent.OnClinicSelected and hands it to the view model, one
 * event per call.
 */
package app.doctor.selecttime

import kotlin.Unit

import clinic.ClinicModel2

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class OnOptionSelected(
    private val dispatcher: SelectTimeViewModel,
) : (ClinicModel2) -> Unit {
    override fun invoke(it: ClinicModel2) {
        dispatcher.onViewEvent(
            UiEvent.OnClinicSelected(it),
        )
    }
}
