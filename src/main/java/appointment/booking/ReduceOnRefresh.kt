package appointment.booking

import app.logging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import appointment.booking.AppointmentBookingViewModel.ViewEvent
import uimodels.CtaButtonState

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToRetrieveNextFlowStep,
): SelectTimeState {
    // With the tickets shown, the CTA is re-enabled so the step can be retried, and the error is shown.
    val newTicketsBlockState = when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Unselected -> ticketsBlockState
            .copy(cta = CtaButtonState.Enabled)
            .also { emitEffect(ViewEffect.ShowGeneralError(event.cause)) }

        is TicketsBlockState.Clinics -> logUnexpectedState(
            ticketsBlockState,
            event,
        )
    }

    // The blocking loader is cleared in every case, including the logged Clinics case.
    return state.copy(
        ticketsBlockState = newTicketsBlockState,
        isBlockingLoading = false,
    )
}
