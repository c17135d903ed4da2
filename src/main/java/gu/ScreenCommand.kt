package gu

import appointment.booking.AppointmentBookingViewModel.PickerState

/** A picker for the screen to show. */
internal sealed interface ScreenCommand {
    val model: PickerState

    data class Show(override val model: PickerState) : ScreenCommand
}
