package appointment.booking

import app.logging.logUnexpectedState
import uimodels.DateItem

fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnFailedToLoadNextPageOfAvailableDates,
): SelectTimeState {
    val datesBlockState = state.datesBlock

    // Without a dates block there is nothing to repair, so the event is only logged.
    return if (datesBlockState != null) {
        val newTicketsBlockState = state.ticketsBlockState
        // Non-Day items are dropped before one Loading item is appended, so the bar always ends
        // with exactly one. For example, [Day, Day, Loading] stays [Day, Day, Loading].
        val newDatesBlockState = datesBlockState.copy(
            dates = datesBlockState
                .dates
                .filterIsInstance<DateItem.Day>()
                .plus(DateItem.Loading),
        )

        // Both variants carry a dates bar, so it is replaced whichever state is current.
        when (newTicketsBlockState) {
            is TicketsBlockState.Ready -> newTicketsBlockState.copy(
                datesBar = newDatesBlockState,
            )

            is TicketsBlockState.Loaded -> newTicketsBlockState.copy(
                datesBar = newDatesBlockState,
            )
        }
            .also {
                sendEffect(ViewEffect.ShowGeneralError(event.cause))
            }
            .let { newState -> state.copy(ticketsBlockState = newState) }
    } else {
        logUnexpectedState(state, event)
    }
}
