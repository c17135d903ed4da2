/*
 * Turns an epoch-millisecond value into a calendar date read in UTC and sends it to the view model
 * as a date-selected event.
 */
package app.doctor.selecttime

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

import kotlin.Unit

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class DateChangedHandler(
    private val dispatcher: SelectTimeViewModel,
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        val instant = Instant.ofEpochMilli(value)
        // UTC, not the device zone, picks the day, so 86_399_999 gives 1970-01-01 and 86_400_000
        // gives 1970-01-02 on any device.
        val localDate = LocalDateTime.ofInstant(instant, ZoneOffset.UTC.normalized())
            .toLocalDate()

        dispatcher.onViewEvent(
            UiEvent.DateTimeSelectEvent.OnDateSelected(localDate),
        )
    }
}
