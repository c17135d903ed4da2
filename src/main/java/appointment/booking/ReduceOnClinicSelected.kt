/*
 * Applies a clinic chosen in the picker. When it differs from the current clinic, the clinics
 * block is rebuilt with a new time selection that depends on whether that clinic books online.
 * Online clinics keep an existing Selected time or get a synthesized one, and other clinics get
 * Unavailable with a phone number and an access check. On every path any pending place request is
 * cancelled and the picker is hidden.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import app.logging.logUnexpectedState
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import mapping.AppointmentPhone
import mapping.ClinicPermissions
import mvi.PickerEffect
import uikit.CtaButtonState
import uikit.DateItem

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.UiEvent.OnClinicSelected
): SelectTimeState {
    var reducedState = state
    state.ticketsBlockState.let { t ->
        when (t) {
            is TicketsBlockState.Clinics -> {
                // Picking the clinic that is already selected leaves the state as it is, but the
                // picker is still hidden below.
                if (t.selectedClinic.id != event.clinic.id) {
                    // first throws if the event's clinic is not in the loaded list.
                    val clinic = (clinics
                        ?: throw IllegalStateException("User can't select clinic if clinics were not loaded"))
                        .first { it.id == event.clinic.id }
                    t.copy(
                        selectedClinic = event.clinic,
                        timeSelection = when (clinic.isOnlineBooking) {
                            true -> when (val v = t.timeSelection) {
                                is SelectedTimeState.Selected -> v
                                is SelectedTimeState.Unavailable -> {
                                    // This is true when there is no dates block, no date list, or
                                    // no DateItem.Date in the list. Only then is a date attached
                                    // to the synthesized time.
                                    val datesMissing = t.datesBlock?.dates
                                        ?.none { date -> date is DateItem.Date } != false
                                    // Next full hour, spanning one hour
                                    val nearestEmptyTicketTime =
                                        LocalDateTime.now(tzProvider.zone).plusHours(1)
                                            .truncatedTo(ChronoUnit.HOURS)
                                    // Example: at 14:20 in tzProvider.zone the slot runs from
                                    // 15:00 to 16:00. At 23:20 it becomes 00:00 on the next day
                                    // and ends at 01:00, and eventDate is null unless datesMissing
                                    // is true.
                                    val eventDate = nearestEmptyTicketTime.toLocalDate()
                                        .takeIf { datesMissing }
                                    val eventTime = nearestEmptyTicketTime.toLocalTime()
                                    val eventEndTime =
                                        nearestEmptyTicketTime.toLocalTime().plusHours(1)
                                    SelectedTimeState.Selected(
                                        eventDate = eventDate,
                                        eventTime = eventTime,
                                        eventEndTime = eventEndTime,
                                        status = CtaButtonState.Enabled
                                    )
                                }
                            }
                            else -> SelectedTimeState.Unavailable(
                                appointmentPhone = AppointmentPhone.get(clinic),
                                requestAccess = ClinicPermissions.check(
                                    clinic,
                                    userPermissionsSource.get()
                                )
                            )
                        }
                    ).let { newT ->
                        reducedState = state.copy(
                            ticketsBlockState = newT
                        )
                    }
                }
            }
            is TicketsBlockState.Unselected -> reducedState = logUnexpectedState(state, event)
        }
    }
    return reducedState.also {
        // This runs on all paths, including the unchanged and unexpected ones, so placeRequestJob
        // is cancelled after any clinic pick.
        placeRequestJob?.cancel()
        sendEffect(PickerEffect.Hide())
    }
}
