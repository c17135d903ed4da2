/*
 * Starts loading the next page of tickets when the end of the Loaded list is reached. It looks up
 * the cached paged data for the selected date and returns the state unchanged when there is no
 * date, no cached data, a load already running, a Loader row or a Spacer row. Otherwise it appends
 * a Loader and launches loadNextPage, turning success into OnTicketsPageFetched and failure into
 * OnFailedToLoadNextPageOfAvailableTickets.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import flows.launchResultFlow
import pagination.PagedData
import pagination.map
import slots.TicketItem
import uimodels.TicketListItem

internal fun SelectTimeViewModelImpl.reduceOnTicketsEndListReached(
    state: SelectTimeState,
): SelectTimeState = when (val ticketsBlockState = state.ticketsBlockState) {
    is TicketsBlockState.Loaded -> {
        val loadedState = state.findSelectedDate()?.let { date ->
            val pagedData = pagesByDate[date] ?: return state
            if (pagedData.loadState.isLoading) return state

            val tickets = ticketsBlockState.tickets
            val isInProgress = tickets.any { it is TicketListItem.Loader }
            when {
                isInProgress -> return state
                // A Spacer is appended by the next-page failure reducer, so once it is present no
                // further pages are requested from here.
                tickets.isEmpty().not() && tickets.any { it is TicketListItem.Spacer } -> {
                    return state
                }

                else -> {
                    state.copy(
                        ticketsBlockState = ticketsBlockState.copy(
                            tickets = tickets + TicketListItem.Loader,
                        ),
                    ).also {
                        // The Loader is already in the returned state; the launched flow reports
                        // back only through the mapped events.
                        launchResultFlow(
                            {
                                pagedData.loadNextPage()
                            },
                            { event: PagedData.Loaded<TicketItem> ->
                                ViewEvent.OnTicketsPageFetched(event)
                            },
                            { cause: Throwable ->
                                ViewEvent.OnFailedToLoadNextPageOfAvailableTickets(cause.map())
                            },
                        )
                    }
                }
            }
        }

        // A null from findSelectedDate leaves the state unchanged.
        loadedState ?: state
    }

    is TicketsBlockState.Ready -> state
}
