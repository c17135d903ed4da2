/*
 * Turns a loaded tickets page into enabled time slots in the current display zone and rebuilds the
 * tickets block as Unselected with those slots and no CTA status. It may also switch a hidden
 * time-zone selector to visible. The page is stored in pagesByDate under the date it was fetched
 * for.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import uikit.CtaButtonState
import uikit.TicketSlot

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnTicketsPageLoaded,
): SelectTimeState {
    val zone = state.ticketsBlockState.timeZone.zoneId
    val finalChunk = event.pagedList.allItems.asSequence()
        .map { it.startTime.withZoneSameInstant(zone).toLocalTime() to it.dateTime }
        .map { (time, d) -> TicketSlot.Available(time, d, TicketSlot.Status.Enabled) }
        .toList()

    // Throws if there is no dates bar, since tickets are requested only for a date shown in it.
    val datesBarState = checkNotNull(state.datesBlock) {
        "Tickets can be only loaded if dates bar is seen"
    }

    val timeBasedTimeZone = state.ticketsBlockState.timeZone.let {
        when (it) {
            is SelectedTimeZone.Hidden -> it.takeIf { it.currentTimeZone != destination.mode.zoneId() }
                ?.currentTimeZone?.let {
                    SelectedTimeZone.Visible(
                        isDialogShown = false,
                        selectedTimeZone = SelectedTimeZone.ClinicOrUserTimeZone.UserTimeZone(it)
                    )
                } ?: it
            is SelectedTimeZone.Visible -> it
        }
    }

    return state.copy(
        ticketsBlockState = TicketsBlockState.Unselected(
            datesBlock = datesBarState,
            timeZone = timeBasedTimeZone,
            tickets = finalChunk,
            cta = CtaButtonState.StatusNone
        )
    ).also {
        pagesByDate[event.fetchedFor] = event.pagedList
    }
}
