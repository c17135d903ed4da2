/*
 * Converts epoch milliseconds to a UTC calendar date and sends it to the view model as a
 * tickets-date selection.
 */
package app.doctor.selecttime

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class DateMillisHandler(
    private val dispatcher: SelectTimeViewModel,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        val instant = Instant.ofEpochMilli(value)
        val localDate = LocalDateTime.ofInstant(instant, ZoneOffset.UTC.normalized())
            .toLocalDate()

        // This path passes true as the second argument, while OnItemSelected sends the same event
        // for a chosen date item with false.
        dispatcher.onViewEvent(
            UiEvent.OnTicketsDateSelected(
                localDate,
                true,
            ),
        )
    }
}
