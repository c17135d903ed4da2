/*
 * Starts a booking from doctor search. It passes the given WithAppointmentType entry as the
 * FlowStart output, with an empty registry, to the booking flow and returns its next step
 * unchanged. Unlike the clinic start, it fetches nothing and tracks no analytics event.
 */
package app.appointment.booking

import app.appointment.booking.AppointmentBookingFlowStep.FlowStart.Output.Entry.WithAppointmentType
import app.flow.FlowStepWithOutput
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.flow.StepOutputsRegistry

internal class StartAppointmentBookingFromDoctorSearchUseCaseImpl(
    private val interactor: AppointmentBookingFlow
) : StartBookingFromDoctorSearchUseCase {

    /**
     * Any failure comes from getNextStep, since nothing here catches exceptions.
     */
    override suspend fun invoke(
        arguments: WithAppointmentType,
        entryPoint: ScreenArgs?
    ): Result<NextFlowStep<StepInput, StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>> =
        interactor.getNextStep(
            stepOutputsRegistry = StepOutputsRegistry.EMPTY,
            currentStepWithOutput = FlowStepWithOutput(
                step = AppointmentBookingFlowStep.FlowStart,
                output = AppointmentBookingFlowStep.FlowStart.Output(
                    entry = arguments,
                    flowEntryPoint = entryPoint
                )
            )
        )
}
