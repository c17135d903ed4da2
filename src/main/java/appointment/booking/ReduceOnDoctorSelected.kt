package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent.UiEvent
import ctabutton.CtaButtonState
import mvi.PickerEffect

/**
 * The doctor picked in the picker's sheet (id 0: no doctor) becomes the booking's doctor: the
 * sheet hides, and the days with free time are read anew for that doctor (no doctor: the
 * service's own), the times of the day before cleared.
 */
internal fun SelectTimeViewModelImpl.reduceOnDoctorSelected(
    state: SelectTimeState,
    event: UiEvent.OnDoctorSelected,
): SelectTimeState {
    sendEffect(PickerEffect.Hide())
    val doctor = if (event.doctor.id == 0L) DoctorOption.Pickable.NoDoctor
    else DoctorOption.Pickable.ChosenDoctor(event.doctor, canChooseNoDoctor = true)
    loadFirstAvailableDates(doctor)
    return state.copy(
        serviceBlockState = state.serviceBlockState.copy(doctor = doctor),
        ticketsBlockState = TicketsBlockState.Unselected(
            datesBlock = DatesBarState(CalendarButtonState(enabled = false), listOf(uikit.DateItem.Loading)),
            timeZone = state.ticketsBlockState.timeZone,
            tickets = emptyTickets(),
            cta = CtaButtonState.StatusNone,
        ),
    )
}
