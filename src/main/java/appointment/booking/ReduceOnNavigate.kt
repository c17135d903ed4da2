/*
 * Moves on once the next flow step is known. In the Unselected block the CTA is re-enabled and the
 * navigator forwards to that destination, while in the Clinics block the event is only logged.
 * Both paths clear the blocking loader.
 */
package appointment.booking

import app.logging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import uikit.CtaButtonState

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnNextFlowStepRetrieved
): SelectTimeState {
    val timeBasedView = state.ticketsBlockState
    val ticketsBlockState: TicketsBlockState = when (timeBasedView) {
        is TicketsBlockState.Clinics -> logUnexpectedState(timeBasedView, event)
        is TicketsBlockState.Unselected -> timeBasedView.copy(
            cta = CtaButtonState.Enabled
        ).also {
            navigator.forwardTo(event.nextStepDestination)
        }
    }
    return state.copy(
        ticketsBlockState = ticketsBlockState,
        isBlockingLoading = false
    )
}
