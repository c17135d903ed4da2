/*
 * Models the confirmation screen as one of three states: a waiting-for-confirmation state that
 * carries the service, clinic, optional doctor, offer details, CTA button and optional step
 * output, or the data-free loading and error states.
 */
package appointment.confirm

import appointment.state.ServiceBlockState
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput
import xi0.Clinic
import booking.CtaButtonState
import app.appointment.booking.AppointmentBookingFlowStep.SelectService.Doctor

sealed class AppointmentConfirmState {

    data class WaitingConfirmationState(
        val serviceBlockState: ServiceBlockState,
        val clinic: Clinic,
        val doctor: Doctor?,
        val offerState: AppointmentConfirmationDetailsState,
        val ctaButtonState: CtaButtonState,

        val output: FlowStepOutput?,
    ) : AppointmentConfirmState()

    data object LoadingState : AppointmentConfirmState()
    data object ErrorState : AppointmentConfirmState()

}
