/*
 * Handles a call tap. Only a Pending tickets block whose call state is Available records a clinic
 * call statistic and emits an effect that starts the call. Every other combination is logged as
 * unexpected, and the state is returned unchanged.
 */
package appointment.booking

import app.logging.logUnexpectedState
import gt.AnalyticsSources
import yy.CallEvent

internal fun SelectTimeViewModelImpl.reduce(
    state: SelectTimeState,
    event: AppointmentBookingViewModel.ViewEvent.UiEvent.OnCallClicked
): SelectTimeState {
    var newState = state
    when (val ticketsState = state.ticketsBlockState) {
        is TicketsBlockState.Pending -> {
            when (val callState = ticketsState.callState) {
                is TicketsBlockState.CallState.Available -> {
                    // The call is recorded before the phone check, so it is counted even if the
                    // check below throws.
                    clinicStatsInteractor.recordCall(
                        clinicId = ticketsState.clinic.id,
                        event = CallEvent.Clinic(AnalyticsSources.sourceOf(destination))
                    )
                    val phone = checkNotNull(callState.phone) {
                        "User must not be able to initiate clinic call if phone is not provided"
                    }
                    emitEffect(AppointmentBookingViewModel.ViewEffect.InitiateCall(phone))
                }
                is TicketsBlockState.CallState.Unavailable -> {
                    newState = logUnexpectedState(newState, event)
                }
            }
        }
        else -> {
            newState = logUnexpectedState(newState, event)
        }
    }
    return newState
}
