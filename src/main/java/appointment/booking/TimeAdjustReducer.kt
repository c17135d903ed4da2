/*
 * Applies a date or time chosen in a picker to the Available request window of a Slots block.
 * Start and end are adjusted so that start does not end up after end. Any other block or content
 * is logged as unexpected.
 */
package appointment.booking

import statelogging.logUnexpectedState

internal fun SelectTimeViewModelImpl.reduceTimeAdjust(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeSelectEvent,
): SelectTimeState =
    when (val block = state.ticketsBlockState) {
        is TicketsBlockState.Slots -> {
            when (val content = block.content) {
                is TicketsBlockState.Slots.Content.Available -> {
                    state.copy(
                        ticketsBlockState = block.copy(
                            content = when (event) {
                                is AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeSelectEvent.OnDateSelected -> {
                                    // Only the date changes; the start and end times are kept.
                                    content.copy(date = event.date)
                                }
                                is AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeSelectEvent.OnStartTimeSelected -> {
                                    val start = event.time
                                    // A start after the current end pushes the end to one hour
                                    // past the new start. For example, end 11:00 with new start
                                    // 12:00 gives 12:00 to 13:00. A start equal to the end leaves
                                    // the end where it is.
                                    val end = if (start.isAfter(content.end)) {
                                        start.plusHours(1)
                                    } else {
                                        content.end
                                    }
                                    content.copy(start = start, end = end)
                                }
                                is AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeSelectEvent.OnEndTimeSelected -> {
                                    val end = event.time
                                    // The mirror rule for the end: an end before the start pulls
                                    // the start to one hour earlier. For example, start 14:00 with
                                    // new end 13:00 gives 12:00 to 13:00. A new end of 00:30 gives
                                    // a start of 23:30, because LocalTime wraps.
                                    val start = if (end.isBefore(content.start)) {
                                        end.minusHours(1)
                                    } else {
                                        content.start
                                    }
                                    content.copy(start = start, end = end)
                                }
                            }
                        )
                    )
                }
                is TicketsBlockState.Slots.Content.Unavailable -> {
                    logUnexpectedState(state, event)
                }
            }
        }
        is TicketsBlockState.Tickets -> logUnexpectedState(state, event)
    }
