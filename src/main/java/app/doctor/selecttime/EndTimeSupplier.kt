/*
 * Builds an end-time event from whatever hour and minute the held TimePickerState has at the
 * moment of the call.
 */
package app.doctor.selecttime

import androidx.compose.material3.TimePickerState

import androidx.compose.runtime.MutableState

import java.time.LocalTime

import viewmodel.SelectTimeViewModel
import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent

internal class EndTimeSupplier(
    private val stateHolder: MutableState<TimePickerState>,
) : () -> UiEvent.DateTimeSelectEvent.OnEndTimeSelected {
    override fun invoke(): UiEvent.DateTimeSelectEvent.OnEndTimeSelected {
        // The state is read on each call, not at construction, so a replaced picker state is seen;
        // hour 14 and minute 30 give 14:30 with zero seconds.
        val localTime = LocalTime.of(
            stateHolder.value.hour,
            stateHolder.value.minute,
        )

        return UiEvent.DateTimeSelectEvent.OnEndTimeSelected(localTime)
    }
}
