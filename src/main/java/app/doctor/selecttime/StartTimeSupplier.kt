package app.doctor.selecttime

import androidx.compose.material3.TimePickerState

import androidx.compose.runtime.MutableState

import java.time.LocalTime

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class StartTimeSupplier(
    private val stateHolder: MutableState<TimePickerState>,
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
