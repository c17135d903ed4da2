/*
 * Handles a time zone pick whose zone id differs from the current one. It rebuilds the dates bar
 * in the new zone, keeps the selected day or falls back to the first, clears the per-date page
 * cache and starts loading tickets for that day. A Loaded block also gets fresh ticket items and a
 * disabled CTA, while a Ready block only has its optional dates bar rebuilt. Afterwards any
 * placeRequestJob is cancelled and a paging refresh is sent; a same-zone pick returns the state
 * unchanged.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import app.logging.logUnexpectedState
import java.time.temporal.ChronoUnit
import uimodels.CtaButtonState
import uimodels.DateItem

internal fun SelectTimeViewModelImpl.reduceOnDateChanged(
    state: SelectTimeState,
    event: ViewEvent.UiEvent.OnTimeZoneSelected,
): SelectTimeState {
    return if (state.ticketsBlockState.selectedTimeZone.zoneId != event.timeZone.zoneId) {
        // Only a Visible time zone takes the new value; a Hidden one goes to logUnexpectedState.
        val selectedTimeZone =
            state
                .ticketsBlockState
                .selectedTimeZone.let { selectedTimeZone ->
                    when (selectedTimeZone) {
                        is SelectedTimeZone.Visible -> {
                            selectedTimeZone.copy(selectedTimeZone = event.timeZone)
                        }

                        is SelectedTimeZone.Hidden -> {
                            logUnexpectedState(selectedTimeZone, event)
                        }
                    }
                }

        fun buildDatesBar(datesBarState: DatesBarState): DatesBarState {
            val selectedDate = state.requireSelectedDate()
            // Each start time is moved to the new zone and truncated to the day before distinct,
            // so in UTC+1 slots at 23:30 UTC on the 1st and 00:30 UTC on the 2nd both become the
            // 2nd; checkNotNull throws if datesPagedList is null.
            val dates = checkNotNull(datesPagedList).items
                .map { it.startTime.withZoneSameInstant(event.timeZone.zoneId).truncatedTo(ChronoUnit.DAYS) }
                .distinct()
                .map { time ->
                    val date = time.toLocalDate()
                    DateItem.Day(date = date, isSelected = selectedDate == date)
                }
                .let { dates ->
                    if (dates.all { date -> date.isSelected.not() }) {
                        dates.mapIndexed { i, date -> date.copy(isSelected = i == 0) }
                    } else {
                        dates
                    }
                }
                .also {
                    // The per-date page cache is emptied each time the bar is rebuilt, so later
                    // lookups in pagesByDate start from nothing.
                    pagesByDate.clear()
                }

            // One index drives both the scroll effect and selectDateAt, so the visible day and the
            // selected day match.
            val scrollPosition = dates.indexOfFirst { date -> date.isSelected }

            sendEffect(ViewEffect.MakeDateVisible(scrollPosition))
            selectDateAt(scrollPosition)

            // Tickets load with the selectedTimeZone computed above, which holds the event's zone
            // on the Visible path.
            loadAvailableTickets(
                doctorId = state.serviceBlockState.doctor,
                date = dates.first { date -> date.isSelected }.date,
                zoneId = selectedTimeZone.zoneId,
            )

            return datesBarState.copy(dates = dates)
        }

        val newTicketsBlockState = when (val ticketsBlockState = state.ticketsBlockState) {
            is TicketsBlockState.Loaded -> ticketsBlockState
                .copy(
                    datesBar = buildDatesBar(ticketsBlockState.datesBar),
                    selectedTimeZone = selectedTimeZone,
                    tickets = initialTicketItems(),
                    ctaButtonState = CtaButtonState.Disabled,
                )

            is TicketsBlockState.Ready -> ticketsBlockState
                .copy(
                    datesBar = ticketsBlockState.datesBar?.let { datesBlock ->
                        buildDatesBar(datesBlock)
                    },
                    selectedTimeZone = selectedTimeZone,
                )
        }

        state
            .copy(ticketsBlockState = newTicketsBlockState)
            .also {
                // The job cancel and paging refresh run in also, after the new state is built and
                // for both Loaded and Ready blocks.
                placeRequestJob?.cancel()

                sendPagingCommand(flows.PagingCommand.Refresh())
            }
    } else {
        state
    }
}
