/*
 * Defines the booking flow as a step interactor typed to AppointmentBookingFlowStep. Callers use
 * getNextStep directly, or nextStep, which forwards to it unchanged.
 */
package app.appointment.booking

import app.flow.FlowStepInteractor
import app.flow.FlowStepOutputsRegistry
import app.flow.FlowStepWithOutput
import app.flow.StepInput
import app.flow.StepOutput

interface AppointmentBookingFlow : FlowStepInteractor<
    StepOutput,
    AppointmentBookingFlowStep<StepInput, StepOutput>
    > {

    /** [getNextStep] for a step's output of any type. */
    suspend fun nextStep(stepOutputsRegistry: FlowStepOutputsRegistry, currentStepWithOutput: FlowStepWithOutput<StepOutput>) =
        getNextStep(stepOutputsRegistry, currentStepWithOutput)
}
