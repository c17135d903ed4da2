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
        // The user is returning from the payment screen, so record its output and finish with
        // booking success.
        if (initialStepWithOutput.step is AppointmentBookingFlowStep.Payment) {
            val stepOutputsRegistry: StepOutputsRegistry = state
                .stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)
            return flow.advanceToNextStep(
                AppointmentBookingFlowStep.BookingSuccess,
                stepOutputsRegistry,
            )
        }
        val stepOutputsRegistry: StepOutputsRegistry = state.stepOutputsRegistry
        val summaryOutput: AppointmentBookingFlowStep.Summary.FlowStepOutput = state
            .stepOutputsRegistry
            .requireOutput(AppointmentBookingFlowStep.Summary)
        when (summaryOutput) {
            is AppointmentBookingFlowStep.Summary.FlowStepOutput.Available -> Unit
            // An unavailable booking goes to the Unavailable screen, built from the details step's
            // screen args, instead of payment.
            AppointmentBookingFlowStep.Summary.FlowStepOutput.Unavailable -> return FlowStepResult
                .FlowStepOutcome
                .UserHandleRequiredOutcome(
                    flowStep = AppointmentBookingFlowStep.Unavailable,
                    flowStepInput = state
                        .stepOutputsRegistry
                        .requireOutput(
                            AppointmentBookingFlowStep.Details,
                        )
                        .screenArgs
                        .let { eventScreenArgs: EventScreenArgs ->
                            AppointmentBookingFlowStep.Unavailable.Input(eventScreenArgs)
                        },
                    stepOutputsRegistry = state.stepOutputsRegistry,
                )
        }
        // Only a deferred booking shows payment, started with the summary id. Otherwise payment is
        // skipped and leaves no Payment output behind.
        return if (summaryOutput.isDeferred) {
            FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                flowStep = AppointmentBookingFlowStep.Payment,
                flowStepInput = summaryOutput
                    .id
                    .let(AppointmentBookingFlowStep.Payment::Started),
                stepOutputsRegistry = state.stepOutputsRegistry,
            )
        } else {
            flow.advanceToNextStep(
                AppointmentBookingFlowStep.BookingSuccess,
                stepOutputsRegistry = state.stepOutputsRegistry,
            )
        }
    }
}
