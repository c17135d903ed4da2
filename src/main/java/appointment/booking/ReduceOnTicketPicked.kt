/*
 * Reacts to a failed phone verification. When a clinic time is Selected, its CTA status returns to
 * Enabled so the user can try again, and the message is shown through a general error effect. Any
 * other ticket or time state goes through logUnexpectedState instead.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import app.logging.logUnexpectedState
import uikit.CtaButtonState

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.UiEvent.OnFailedToVerifyPhone
): SelectTimeState {
    val ticketsBlockState: TicketsBlockState = when (val t = state.ticketsBlockState) {
        is TicketsBlockState.Clinics -> {
            val timeSelectionState: SelectedTimeState = when (val ts = t.timeSelection) {
                is SelectedTimeState.Selected -> ts.copy(status = CtaButtonState.Enabled).also {
                    showEffect(ViewEffect.ShowGeneralError(event.message))
                }
                is SelectedTimeState.Unavailable -> logUnexpectedState(ts, event)
            }
            t.copy(timeSelection = timeSelectionState)
        }
        is TicketsBlockState.Unselected -> logUnexpectedState(t, event)
    }
    return state.copy(ticketsBlockState = ticketsBlockState)
}
