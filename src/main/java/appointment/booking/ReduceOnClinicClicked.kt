/*
 * Answers a tap on the clinic field by sending a PickerEffect that shows every loaded clinic, with
 * the current one marked, and returns the state unchanged. In the Unselected block the tap is only
 * logged as unexpected.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.PickerState.ClinicPicker
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import app.logging.logUnexpectedState
import mapping.toClinicItem
import mvi.PickerEffect

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.UiEvent.OnClinicClicked
): SelectTimeState {
    val ticketsBlockState = state.ticketsBlockState
    return when (ticketsBlockState) {
        is TicketsBlockState.Clinics -> {
            val selectedClinicId = ticketsBlockState.selectedClinic.id
            // Clinics must already be loaded at this point. A null list throws instead of opening
            // an empty picker.
            val clinics = (this.clinics
                ?: throw IllegalStateException("User can't click clinic if clinics are not loaded"))
                .map { it.toClinicItem(baseUrl, true) }

            ClinicPicker(
                clinics = clinics,
                selectedClinicId = selectedClinicId
            ).let { sendEffect(PickerEffect.Show(it)) }

            state
        }
        is TicketsBlockState.Unselected -> logUnexpectedState(state, event)
    }
}
