package mvi

import appointment.booking.AppointmentBookingViewModel.PickerState

/** A picker sheet of the time step to show, or to hide once its choice is made. */
internal sealed interface PickerEffect {
    data class Show(val picker: PickerState) : PickerEffect
    class Hide : PickerEffect
}
