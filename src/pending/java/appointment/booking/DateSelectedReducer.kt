package appointment.booking

import statelogging.logUnexpectedState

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
