/*
 * Decides whether the payment screen follows the summary. On re-entry with AppointmentPayment, it
 * records the user's output and advances to the success step. Otherwise it reads the
 * ConfirmAppointment output. If that output is Unavailable, the flow ends at the stop screen. If
 * it is Available and deferred, the payment step is prompted with the booking id. If it is
 * Available and not deferred, payment is skipped and no payment output is ever recorded.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep
import booking.EventScreenArgs
import flows.Flow2
import logging.Loggable
import logging.loggable

class AppointmentPaymentStepHandler : Loggable by loggable() {

    suspend fun handle(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>,
    ): FlowStepResult {
        // Re-entry after the payment step: its output is stored, which is what the success handler
        // later finds as the deferral type.
        if (initialStepWithOutput.step is AppointmentBookingFlowStep.AppointmentPayment) {
            val stepOutputsRegistry: StepOutputsRegistry = state
                .stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)
            return flow.advanceToNextStep(
                AppointmentBookingFlowStep.AppointmentBookingSuccess,
                stepOutputsRegistry,
            )
        }
        val stepOutputsRegistry: StepOutputsRegistry = state.stepOutputsRegistry
        val summaryOutput: AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput = state
            .stepOutputsRegistry
            .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment)
        when (summaryOutput) {
            is AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput.Available -> Unit
            // An unavailable booking ends the flow at its stop screen (StopAsUserBanned, the flow's
            // only stop), built from the details step's screen args, instead of payment.
            AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput.Unavailable -> return FlowStepResult
                .FlowStepOutcome
                .UserHandleRequiredOutcome(
                    step = AppointmentBookingFlowStep.StopAsUserBanned,
                    stepInput = state
                        .stepOutputsRegistry
                        .requireOutput(
                            AppointmentBookingFlowStep.ConfirmAppointment.Details,
                        )
                        .screenArgs
                        .let { eventScreenArgs: EventScreenArgs ->
                            AppointmentBookingFlowStep.StopAsUserBanned.Input(eventScreenArgs)
                        },
                    stepOutputsRegistry = state.stepOutputsRegistry,
                )
        }
        // Past the when, summaryOutput is smart-cast to Available, because the Unavailable branch
        // returned.
        return if (summaryOutput.isDeferred) {
            FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                step = AppointmentBookingFlowStep.AppointmentPayment,
                stepInput = summaryOutput
                    .id
                    .let(AppointmentBookingFlowStep.AppointmentPayment::Input),
                stepOutputsRegistry = state.stepOutputsRegistry,
            )
        } else {
            // Non-deferred bookings skip payment, and the registry is passed on without a payment
            // output.
            flow.advanceToNextStep(
                AppointmentBookingFlowStep.AppointmentBookingSuccess,
                stepOutputsRegistry = state.stepOutputsRegistry,
            )
        }
    }
}
