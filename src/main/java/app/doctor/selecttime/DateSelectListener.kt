/*
 * Turns a picked date into a tickets date selected event, flagged as not coming from the calendar,
 * and passes it to the view model.
 */
package app.doctor.selecttime

import appointment.booking.AppointmentBookingViewModel
import java.time.LocalDate

/** Selects the picked date for tickets without scrolling. */
internal class DateSelectListener(
    private val viewModel: AppointmentBookingViewModel
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        viewModel.onViewEvent(AppointmentBookingViewModel.ViewEvent.UiEvent.OnTicketsDateSelected(date, isSelectedFromCalendar = false))
    }
}
