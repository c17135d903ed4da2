package appointment.booking

import statelogging.logUnexpectedState
import app.tickets.TicketMapper
import app.widgets.CtaButtonState
import app.widgets.DateItem
import app.widgets.TicketsItem
import java.time.temporal.ChronoUnit

/**
 * Merges a newly loaded page of dates into the dates bar of whichever block is shown. If the state
 * has no dates block, the state and event go to logUnexpectedState instead.
 */
internal fun SelectTimeViewModelImpl.reduceDateSelected(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnNextAvailableDatesPageLoaded,
): SelectTimeState =
    state.datesBlock()?.let { dates ->
        state.copy(
            ticketsBlockState = when (val block = state.ticketsBlockState) {
                is TicketsBlockState.Tickets -> {
                    // Both branches pass the block's own zone id, so new date slots are placed in
                    // the zone that block displays.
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

fun SelectTimeViewModelImpl.reduce(state: SelectTimeState, event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnTicketsDateSelected): SelectTimeState = when {
    // Reselecting the current date changes nothing and triggers no reload.
    state.selectedDate == event.date -> state
    else -> checkNotNull(state.ticketsBlockState.dates)
        .let {
            val datesBar = it
            val timeZone = state.ticketsBlockState.selectedTimeZone
            // A cached page is reused. Slot times are shown in the selected zone, so 09:00Z
            // appears as 12:00 in UTC+3.
            val timeSlots = pagesByDate[event.date]?.let {
                TicketMapper.map(it.data).map { item ->
                    TicketsItem.Ticket.Slot(
                        time = item.time.withZoneSameInstant(timeZone.zoneId).toLocalTime(),
                        zoned = item.zoned,
                        kind = TicketsItem.Kind.Available
                    )
                }.ifEmpty {
                    // A cached day with no tickets loads clinics for one day. The window runs from
                    // the start of the day to the next midnight.
                    val startOfDay = TimeSlots.startOfDay(checkNotNull(state.selectedDate), tzProvider.zoneId)
                    loadAvailableClinics(
                        state.serviceBlockState.doctor,
                        startOfDay,
                        startOfDay.truncatedTo(ChronoUnit.DAYS).plusDays(1)
                    )
                    TimeSlots.empty()
                }
            } ?: run {
                // With no cached page, tickets are requested and empty slots are shown until they
                // arrive.
                loadAvailableTickets(state.serviceBlockState.doctor, event.date, timeZone.zoneId)
                TimeSlots.empty()
            }
            datesBar.copy(
                dates = datesBar.dates.map {
                    when (it) {
                        is DateItem.Day -> it.copy(isSelected = it.date == event.date)
                        DateItem.Retry, DateItem.Loading -> it
                    }
                }
            ).let { updatedDates ->
                state.copy(
                    ticketsBlockState = TicketsBlockState.Loaded(
                        dates = updatedDates,
                        selectedTimeZone = state.ticketsBlockState.selectedTimeZone,
                        items = timeSlots,
                        ctaButtonState = when (timeSlots) {
                            // Continue stays disabled while there are no slots to pick.
                            TimeSlots.empty() -> CtaButtonState.Disabled
                            else -> CtaButtonState.Enabled
                        }
                    )
                ).also {
                    // Any pending continue request is dropped because the selection changed.
                    placeRequestJob?.cancel()
                    // This is -1 if the event date is not among the loaded days.
                    val index = updatedDates.dates.indexOfFirst { it is DateItem.Day && it.isSelected }
                    // Only a pick from the calendar scrolls the bar to the selected day.
                    if (event.isSelectedFromCalendar) send(AppointmentBookingViewModel.ViewEffect.MakeDateVisible(index))
                    selectDateAt(index)
                }
            }
        }
}
