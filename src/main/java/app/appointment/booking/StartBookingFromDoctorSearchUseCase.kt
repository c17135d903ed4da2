/*
 * Contract for starting a booking from doctor search with a WithAppointmentType entry, which
 * AppointmentBookingStepRouter routes straight to ConfirmPersonalInfo.
 */
package app.appointment.booking

import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput

interface StartBookingFromDoctorSearchUseCase {

    suspend operator fun invoke(
        arguments: WithAppointmentType,
        entryPoint: ScreenArgs?
    ): Result<NextFlowStep<StepInput, StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>>
}
