/*
 * Closes the time-zone info dialog by setting isDialogShown to false on a Visible zone badge, in
 * either block type. A Hidden badge is logged as unexpected, and whatever logUnexpectedState
 * returns becomes the zone.
 */
package appointment.booking

import statelogging.logUnexpectedState

internal fun SelectTimeViewModelImpl.reduceZoneToggle(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnCloseInfoDialogClicked,
): SelectTimeState {
    return state.copy(
        ticketsBlockState = when (val block = state.ticketsBlockState) {
            is TicketsBlockState.Tickets -> {
                block.copy(
                    zone = when (val zone = block.zone) {
                        is SelectedTimeZone.Visible -> zone.copy(isDialogShown = false)
                        is SelectedTimeZone.Hidden -> logUnexpectedState(zone, event)
                    }
                )
            }
            is TicketsBlockState.Slots -> {
                // Same step as the Tickets branch, repeated because each block type has its own
                // copy method.
                block.copy(
                    zone = when (val zone = block.zone) {
                        is SelectedTimeZone.Visible -> zone.copy(isDialogShown = false)
                        is SelectedTimeZone.Hidden -> logUnexpectedState(block.zone, event)
                    }
                )
            }
        }
    )
}
