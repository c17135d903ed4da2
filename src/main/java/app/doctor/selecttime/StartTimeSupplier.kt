package app.doctor.selecttime

import e1.c4_2

import i1.s1_2

import java.time.LocalTime

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class StartTimeSupplier(
    private val stateHolder: s1_2<c4_2>,
) : () -> UiEvent.DateTimeSelectEvent.OnStartTimeSelected {
    /**
     * h() is passed as the hour and f() as the minute, so 9 and 30 give 09:30. LocalTime.of throws
     * when either is out of range.
     */
    override fun invoke(): UiEvent.DateTimeSelectEvent.OnStartTimeSelected {
        val localTime = LocalTime.of(
            stateHolder.value.hour,
            stateHolder.value.minute,
        )

        return UiEvent.DateTimeSelectEvent.OnStartTimeSelected(localTime)
    }
}
