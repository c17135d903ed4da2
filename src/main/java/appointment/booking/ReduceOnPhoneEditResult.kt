/*
 * Applies the step chosen after a phone-edit result, but only when the tickets block is Pending
 * and its call is Unavailable. It updates that call's CTA state and starts the matching side
 * action. Any other tickets or call state is logged and left unchanged.
 */
package appointment.booking

import app.logging.logUnexpectedState
import iu.CtaButtonState
import me.ondoc.patient.core.navigation.Destination
import yy.PhoneEditResult

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.OnCallbackNextStepRetrieved
): SelectTimeState {
    val newTicketsState = when (val ticketsState = state.ticketsBlockState) {
        is TicketsBlockState.Pending -> {
            val newCallState = when (val callState = ticketsState.callState) {
                is TicketsBlockState.CallState.Unavailable -> {
                    // Edit and Verify re-enable the CTA, while Confirm shows it as Loading while
                    // the callback request is placed. Any other outcome is logged.
                    when (event.nextStep) {
                        PhoneEditResult.Outcome.Edit -> {
                            callState.copy(ctaState = CtaButtonState.Enabled).also {
                                // Navigation happens inside also, after the copy is built but
                                // before the state is returned.
                                navigator.forwardTo(Destination.Settings.PatientPhoneEditFlow)
                            }
                        }
                        PhoneEditResult.Outcome.Confirm -> {
                            callState.copy(ctaState = CtaButtonState.Loading).also {
                                // This receives the callState from before the copy, so the request
                                // sees the previous CTA state.
                                placeCallbackRequest(callState, state, ticketsState)
                            }
                        }
                        PhoneEditResult.Outcome.Verify -> {
                            callState.copy(ctaState = CtaButtonState.Enabled).also {
                                emitEffect(AppointmentBookingViewModel.ViewEffect.ShowOwnerMustVerifyError)
                            }
                        }
                        else -> logUnexpectedState(state = callState, event = event)
                    }
                }
                is TicketsBlockState.CallState.Available -> {
                    logUnexpectedState(state = callState, event = event)
                }
            }
            ticketsState.copy(callState = newCallState)
        }
        is TicketsBlockState.Loaded -> {
            logUnexpectedState(state = ticketsState, event = event)
        }
    }
    return state.copy(ticketsBlockState = newTicketsState)
}
