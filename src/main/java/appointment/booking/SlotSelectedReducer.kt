/*
 * Once the phone is verified, sets the Available content's button to Loading and starts the
 * callback request. Any other block or content is logged as unexpected.
 */
package appointment.booking

import bookingui.CtaButtonState
import statelogging.logUnexpectedState

internal fun SelectTimeViewModelImpl.reduceSlotSelected(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnPhoneVerified,
): SelectTimeState =
    state.copy(
        ticketsBlockState = when (val block = state.ticketsBlockState) {
            is TicketsBlockState.Slots -> {
                block.copy(
                    content = when (val content = block.content) {
                        is TicketsBlockState.Slots.Content.Available -> {
                            // placeCallbackRequest receives the pre-copy content, whose cta is not
                            // yet Loading, together with the old state and block. It runs while
                            // the new state is still being built.
                            content
                                .copy(cta = CtaButtonState.Loading)
                                .also { placeCallbackRequest(content, state, block) }
                        }
                        is TicketsBlockState.Slots.Content.Unavailable -> logUnexpectedState(content, event)
                    }
                )
            }
            is TicketsBlockState.Tickets -> logUnexpectedState(block, event)
        }
    )
