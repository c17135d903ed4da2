/*
 * Appends a fetched page of tickets to the time list of a Tickets block. Each start time is
 * converted into the block's zone, only the first entry for each key is kept, and the selection
 * stays at its old position. A Slots block is logged as unexpected.
 */
package appointment.booking

import bookingui.TimeSlot
import statelogging.logUnexpectedState
import ticketdata.toTicketItems

internal fun SelectTimeViewModelImpl.reduceSlotsLoaded(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnTicketsPageFetched,
): SelectTimeState =
    when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Tickets -> {
            // Only Time entries survive the merge; any other TimeSlot.Entry kinds in items are
            // dropped from the result.
            val oldTimes = ticketsBlockState.items
                .filterIsInstance<TimeSlot.Entry.Time>()
            val oldSelectedIndex = oldTimes
                .indexOfFirst { it.status == TimeSlot.Status.Selected }
            val time = toTicketItems(event.page.tickets).map {
                TimeSlot.Entry.Time(
                    time = it.startTime.withZoneSameInstant(ticketsBlockState.zone.zoneId).toLocalTime(),
                    zonedDateTime = it.dateTime,
                    status = TimeSlot.Status.Unselected,
                )
            }
            // Selection is carried by index, not by key. Old entries come first and distinctBy
            // keeps the first of each key, so the selected entry keeps its index. For example, old
            // [9:00, 9:30*] plus page [9:30, 10:00] gives [9:00, 9:30*, 10:00]. With no prior
            // selection the index is -1 and every entry stays Unselected.
            val newTimes = (oldTimes + time).distinctBy { it.key }
                .mapIndexed { index: Int, item: TimeSlot.Entry.Time ->
                    item.copy(
                        status = if (index == oldSelectedIndex) TimeSlot.Status.Selected else TimeSlot.Status.Unselected
                    )
                }
            state.copy(ticketsBlockState = ticketsBlockState.copy(items = newTimes))
        }
        is TicketsBlockState.Slots -> logUnexpectedState(state, event)
    }
