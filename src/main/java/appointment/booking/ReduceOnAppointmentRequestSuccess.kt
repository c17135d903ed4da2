/*
 * Handles a placed callback request. When the tickets block is Ready with a chosen slot, it
 * re-enables that selection's CTA and forwards the navigator to the request-success screen, whose
 * source is built from the destination's mode. An Unchosen selection or a Loaded block is passed
 * to logUnexpectedState, and its result takes that place in the returned copy of the state.
 */
package appointment.booking

import appointment.booking.AppointmentBookingViewModel.ViewEvent
import appointment.booking.AppointmentBookingViewModel.ViewEffect
import app.logging.logUnexpectedState
import me.ondoc.patient.core.navigation.Destination
import uimodels.CtaButtonState

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: ViewEvent.OnCallbackRequestPlaced,
): SelectTimeState {
    val newTicketsBlockState = when (val ticketsBlockState = state.ticketsBlockState) {
        is TicketsBlockState.Ready -> {
            val newSelection = when (val selection = ticketsBlockState.selection) {
                is TicketsBlockState.Selection.Chosen -> selection
                    .copy(ctaButtonState = CtaButtonState.Enabled)
                    .also {
                        // The source follows the mode: a Slot mode carries mode.slot as
                        // Source.Slot, a Clinic mode carries mode.clinic as Source.Clinic, and any
                        // other mode falls back to Source.Clinic with serviceInfo.
                        val source = when (val mode = destination.mode) {
                            is Destination.AppointmentBooking.SelectTimeDestination.Mode.Slot -> {
                                Destination.AppointmentBooking.AppointmentRequestSuccess.Source.Slot(
                                    serviceType = mode.slot,
                                )
                            }

                            is Destination.AppointmentBooking.SelectTimeDestination.Mode.Clinic -> {
                                Destination.AppointmentBooking.AppointmentRequestSuccess.Source.Clinic(
                                    serviceType = mode.clinic,
                                )
                            }

                            // The flow's time step (the mode this view model opens in) asks its time
                            // of the clinic of the service.
                            else -> {
                                Destination.AppointmentBooking.AppointmentRequestSuccess.Source.Clinic(
                                    serviceType = serviceInfo,
                                )
                            }

                        }

                        // Navigation runs inside also, as a side effect on the Chosen path only,
                        // while the reducer still returns the selection with the CTA enabled.
                        navigator.forwardTo(
                            Destination.AppointmentBooking.AppointmentRequestSuccess(source = source),
                        )
                    }

                is TicketsBlockState.Selection.Unchosen -> logUnexpectedState(
                    selection,
                    event,
                )
            }

            // Only the selection is replaced; all other Ready fields are kept as they were.
            ticketsBlockState.copy(selection = newSelection)
        }

        is TicketsBlockState.Loaded -> logUnexpectedState(ticketsBlockState, event)
    }

    return state.copy(ticketsBlockState = newTicketsBlockState)
}
