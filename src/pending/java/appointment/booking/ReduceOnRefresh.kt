package appointment.booking

import app.logging.logUnexpectedState
import uimodels.CtaButtonState

fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToRetrieveNextFlowStep,
): SelectTimeState {
    // In Loaded, the CTA is re-enabled so the step can be retried, and the error is shown.
    val newTicketsBlockState = when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Loaded -> ticketsBlockState
            .copy(ctaButtonState = CtaButtonState.Enabled)
            .also { sendEffect(ViewEffect.ShowGeneralError(event.cause)) }

        is TicketsBlockState.Ready -> logUnexpectedState(
            ticketsBlockState,
            event,
        )
    }

    // The blocking loader is cleared in every case, including the logged Ready case.
    return state.copy(
        ticketsBlockState = newTicketsBlockState,
        isBlockingLoading = false,
    )
}
