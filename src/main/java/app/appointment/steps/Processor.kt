package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.IxbeDex
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentTime
import app.appointment.booking.AppointmentBookingFlowStep.SelectService
import app.flow.FlowStepResult
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepResult.PendingStep
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import flows.Flow2
import logging.Loggable
import logging.createLogger

/**
 * The select time step: the user picks a time of the service chosen before; the chosen time is
 * recorded and the flow goes on to settle the clinic.
 */
class Processor : Loggable by createLogger() {
    suspend fun handle(
        flow: Flow2<Unit>,
        state: PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // The user has chosen a time: record it and go on to the clinic.
        if (initialStepWithOutput.step is SelectAppointmentTime) {
            return flow.advanceToNextStep(
                nextStep = IxbeDex,
                stepOutputsRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput),
            )
        }
        // Otherwise the times of the chosen service are shown; a service must have been chosen.
        return UserHandleRequired(
            step = SelectAppointmentTime,
            stepInput = SelectAppointmentTime.ForService(state.stepOutputsRegistry.requireOutput(SelectService)),
            stepOutputsRegistry = state.stepOutputsRegistry,
        )
    }
}
