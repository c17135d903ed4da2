/*
 * Handles two date events. reduceDateSelected merges a newly loaded page of dates into the dates
 * bar of whichever tickets block is present, converting in that block's zone. The second reducer
 * switches the selected date. It builds time slots from the pagesByDate cache, or starts a load
 * and shows empty tickets. It then marks only the chosen date as selected and replaces the tickets
 * block with an Unselected one. Finally it cancels any running placeRequestJob and moves the
 * selection to the new index.
 */
package appointment.booking

import statelogging.logUnexpectedState
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import ctabutton.CtaButtonState
import uikit.DateItem
import uikit.TicketSlot

internal fun SelectTimeViewModelImpl.reduceDateSelected(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnNextAvailableDatesPageLoaded,
): SelectTimeState =
    state.datesBlock()?.let { dates ->
        state.copy(
            ticketsBlockState = when (val block = state.ticketsBlockState) {
                is TicketsBlockState.Tickets -> {
                    // Both branches do the same merge and differ only because Tickets and Slots
                    // each have their own copy method.
                    block.copy(
                        datesBar = dates.copy(
                            dates = DateListUpdater.withDateSlots(
                                event.pagedList,
                                dates.dates,
                                block.zone.zoneId,
                            ),
                        ),
                    )
                }
                is TicketsBlockState.Slots -> {
                    block.copy(
                        datesBar = dates.copy(
                            dates = DateListUpdater.withDateSlots(
                                event.pagedList,
                                dates.dates,
                                block.zone.zoneId,
                            )
                        )
                    )
                }
            }
        )
    } ?: logUnexpectedState(state, event)

internal fun SelectTimeViewModelImpl.reduce(state: SelectTimeState, event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnTicketsDateSelected): SelectTimeState = when {
    // Picking the date that is already selected is a no-op: no load, no effects, and the same
    // state comes back.
    state.selectedDate == event.date -> state
    else -> checkNotNull(state.datesBlock)
        .let {
            val datesBar = it
            val timeZone = state.ticketsBlockState.timeZone
            // On a cache hit each item's start is shown as a local time in the block's zone. For
            // example, 10:00Z becomes 13:00 in a UTC+3 zone.
            val timeSlots = pagesByDate[event.date]?.let {
                it.allItems.map { item ->
                    TicketSlot.Available(
                        time = item.startTime.withZoneSameInstant(timeZone.zoneId).toLocalTime(),
                        dateTime = item.dateTime,
                        status = TicketSlot.Status.Enabled
                    )
                }
            } ?: run {
                // On a cache miss a load starts for the current doctor and date, and the block
                // shows emptyTickets() in the meantime.
                loadAvailableTickets(state.serviceBlockState.doctor, event.date, timeZone.zoneId)
                emptyTickets()
            }
            datesBar.copy(
                dates = datesBar.dates.map {
                    when (it) {
                        is DateItem.Date -> it.copy(isSelected = it.date == event.date)
                        // Retry and Loading items pass through unchanged; only real dates have
                        // their selection flag recomputed.
                        DateItem.Retry, DateItem.Loading -> it
                    }
                }
            ).let { updatedDates ->
                state.copy(
                    ticketsBlockState = TicketsBlockState.Unselected(
                        datesBlock = updatedDates,
                        timeZone = timeZone,
                        tickets = timeSlots,
                        // Continue stays hidden until a time is picked.
                        cta = CtaButtonState.StatusNone
                    )
                ).also {
                    // Runs only after the new state is built, so any request job still running is
                    // cancelled once the date really changes.
                    placeRequestJob?.cancel()
                    // If no Date item matches event.date, index is -1, and that -1 is passed on to
                    // MakeDateVisible and selectDateAt.
                    val index = updatedDates.dates.indexOfFirst { it is DateItem.Date && it.isSelected }
                    // The scroll effect is emitted only when the date came from the calendar. A
                    // tap in the bar emits nothing here.
                    if (event.isSelectedFromCalendar) emitEffect(ViewEffect.MakeDateVisible(index))
                    selectDateAt(index)
                }
            }
        }
}
