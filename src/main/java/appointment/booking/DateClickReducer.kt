/*
 * Turns a click on the request form's date, start or end field into the matching picker effect and
 * never changes state. The picker opens only when the tickets block is Slots with Available
 * content. The reducer then picks the effect for the clicked field, emits it and returns the same
 * state. Any other block or content goes to logUnexpectedState.
 */
package appointment.booking

import statelogging.logUnexpectedState

internal fun SelectTimeViewModelImpl.reduceDateClick(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeClickEvent,
): SelectTimeState =
    when (val block = state.ticketsBlockState) {
        is TicketsBlockState.Slots -> {
            when (val content = block.content) {
                is TicketsBlockState.Slots.Content.Available -> {
                    val effect = when (event) {
                        AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeClickEvent.OnDateClicked -> {
                            // content.date is filled only when the clinic had no dates to show
                            // (see createSlotContent). A date click with a null date therefore
                            // throws instead of opening a picker with nothing in it.
                            AppointmentBookingViewModel.ViewEffect.ShowDatePickerForRequest(
                                content.date
                                    ?: throw IllegalStateException("User can't click on date if date is not visible")
                            )
                        }
                        AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeClickEvent.OnStartTimeClicked -> {
                            AppointmentBookingViewModel.ViewEffect.ShowStartTimePickerForRequest(content.start)
                        }
                        AppointmentBookingViewModel.ViewEvent.UiEvent.DateTimeClickEvent.OnEndTimeClicked -> {
                            AppointmentBookingViewModel.ViewEffect.ShowEndTimePickerForRequest(content.end)
                        }
                    }
                    emitEffect(effect)
                    state
                }
                is TicketsBlockState.Slots.Content.Unavailable -> logUnexpectedState(state, event)
            }
        }
        is TicketsBlockState.Tickets -> logUnexpectedState(state, event)
    }
