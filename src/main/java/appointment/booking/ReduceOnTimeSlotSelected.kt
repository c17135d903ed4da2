/*
 * Handles two events. A loaded first page of doctors ends the blocking load, caches that page and
 * shows the doctor picker. A failed callback request re-enables a chosen selection's CTA and shows
 * an error.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import gu.ScreenCommand
import app.logging.logUnexpectedState
import uimodels.CtaButtonState

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnDoctorsFirstPageLoaded
): SelectTimeState {
    val newState = state.copy(isBlockingLoading = false)
    // Cached so the select-doctor reducer can reopen the picker without fetching again.
    hoursPagedList = event.firstPage
    sendCommand(
        ScreenCommand.Show(
            model = AppointmentBookingViewModel.PickerState.DoctorPicker(
                selectedDoctor = state.serviceBlockState.selectedDoctor,
                doctors = event.firstPage,
                speciality = selectTimeMode
            )
        )
    )
    return newState
}

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnCallbackRequestFailure,
): SelectTimeState {
    val newTicketsBlockState = when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Ready -> {
            // Only a Chosen selection gets its CTA back and the error. An Unchosen selection, or a
            // Loaded block, is logged and kept.
            val newSelection = when (val selection = ticketsBlockState.selection) {
                is TicketsBlockState.Selection.Chosen -> selection
                    .copy(ctaButtonState = CtaButtonState.Enabled)
                    .also { sendEffect(ViewEffect.ShowGeneralError(event.cause)) }

                is TicketsBlockState.Selection.Unchosen -> logUnexpectedState(
                    selection,
                    event,
                )
            }

            ticketsBlockState.copy(selection = newSelection)
        }

        is TicketsBlockState.Loaded -> logUnexpectedState(ticketsBlockState, event)
    }

    return state.copy(ticketsBlockState = newTicketsBlockState)
}
