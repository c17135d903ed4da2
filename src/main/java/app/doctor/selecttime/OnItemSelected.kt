/*
 * Sends the date of a chosen DateItem.Date as a tickets-date selection, passing false where
 * DateMillisHandler passes true.
 */
package app.doctor.selecttime

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent
import uikit.DateItem

internal class OnItemSelected(
    private val dispatcher: SelectTimeViewModel,
) : (DateItem.Date) -> Unit {
    override fun invoke(it: DateItem.Date) {
        dispatcher.onViewEvent(
            UiEvent.OnTicketsDateSelected(it.date, false),
        )
    }
}
