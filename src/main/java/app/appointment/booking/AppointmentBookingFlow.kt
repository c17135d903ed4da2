package app.appointment.booking

import app.flow.FlowStepInteractor
import app.flow.StepInput
import app.flow.StepOutput

/**
 * Flow interactor whose steps are all AppointmentBookingFlowStep values producing StepOutput.
 */
interface AppointmentBookingFlow : FlowStepInteractor<
    StepOutput,
    AppointmentBookingFlowStep<StepInput, StepOutput>
    >
