package appointment.booking

import java.time.temporal.ChronoUnit
import tickets.toTickets
import uikit.CtaButtonState
import uikit.TicketSlot

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnTicketsPageLoaded,
): SelectTimeState {
    val zone = state.ticketsBlockState.timeZone.zoneId
    // Times are shown in the ticket block's zone, and each slot keeps the ticket's dateTime
    // alongside.
    val chunk = event.pagedList.data.items.toTickets().asSequence()
        .map { it.startTime.withZoneSameInstant(zone).toLocalTime() to it.dateTime }
        .map { (time, d) -> TicketSlot.Available(time, d, TicketSlot.Status.Enabled) }
        .toList()

    val finalChunk = when {
        // With no tickets for the selected day, clinics are searched from that day's start up to
        // the next day. Day start uses tzProvider.zone, not the block's zone.
        chunk.isEmpty() -> {
            val selectedDate = checkNotNull(state.selectedDate)
            val startOfTheDay = selectedDate.startOfDay(tzProvider.zone)
            startOfTheDay.let {
                loadAvailableClinics(
                    serviceId = state.serviceBlockState.serviceId,
                    eventTime = it,
                    after = it.truncatedTo(ChronoUnit.DAYS).plusDays(1)
                )
            }
            emptyTickets()
        }
        else -> chunk
    }

    val datesBarState = checkNotNull(state.datesBlock) {
        "Tickets can be only loaded if dates bar is seen"
    }

    // A hidden zone switch becomes visible and checked on the user's zone when it differs from the
    // destination's zone.
    val timeBasedTimeZone = state.ticketsBlockState.timeZone.let {
        when (it) {
            is TimeZoneState.Hidden -> it.takeIf { it.currentTimeZone != destination.mode.zoneId() }
                ?.currentTimeZone?.let {
                    TimeZoneState.Visible(
                        isSwitchChecked = true,
                        timeZone = TimeZoneState.ClinicOrUserTimeZone.UserTimeZone(it)
                    )
                } ?: it
            is TimeZoneState.Visible -> it
        }
    }

    return state.copy(
        ticketsBlockState = TicketsBlockState.Unselected(
            datesBlock = datesBarState,
            timeZone = timeBasedTimeZone,
            tickets = finalChunk,
            cta = if (finalChunk == emptyTickets()) CtaButtonState.Hidden else CtaButtonState.StatusNone
        )
    ).also {
        // The page is stored under the date it was fetched for.
        pagesByDate[event.fetchedFor] = event.pagedList
    }
}
