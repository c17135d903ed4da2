package app.doctor.selecttime

import e1.c4_2

import i1.s1_2

import java.time.LocalTime

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class EndTimeSupplier(
    private val stateHolder: s1_2<c4_2>,
) : () -> UiEvent.DateTimeSelectEvent.OnEndTimeSelected {
    /**
     * h() becomes the hour and f() the minute, so 17 and 0 give 17:00. Out-of-range values throw.
     */
    override fun invoke(): UiEvent.DateTimeSelectEvent.OnEndTimeSelected {
        val localTime = LocalTime.of(
            stateHolder.value.hour,
            stateHolder.value.minute,
        )

        return UiEvent.DateTimeSelectEvent.OnEndTimeSelected(localTime)
    }
}
