/*
 * Decides the first move of a booking flow from the step that just finished. When that step is the
 * specialization choice, its output is recorded and the flow moves on to service selection. For
 * any other step, the handler builds a specialization-choice input from earlier outputs and hands
 * control back to the user.
 */
package booking.step

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutput
import app.flow.advanceToNextStep
import booking.core.BookingStep
import flows.Flow2

class InitialStepHandler {

    suspend fun handle(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<out StepOutput>,
        initialStepWithOutput: FlowStepWithOutput<out StepOutput>,
    ): FlowStepResult = if (initialStepWithOutput.step is BookingStep.SelectSpecialization) {
        // The registry passed on is the one returned by withStepOutput, which carries the
        // specialization output, so later steps can read it.
        flow.advanceToNextStep(
            nextStep = BookingStep.SelectService,
            stepOutputsRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
        )
    } else {
        // Expects IxbeDex and FlowStart to have stored their outputs already; the FlowStart
        // doctor id becomes the default.
        val selectSpecializationInput = BookingStep.SelectSpecialization.SelectSpecializationInput(
            selectedClinicGroupId = state.stepOutputsRegistry.requireOutput(BookingStep.IxbeDex).selectedClinicGroupId,
            selectedDoctorId = state.stepOutputsRegistry.requireOutput(BookingStep.FlowStart).selectedDoctorId
        )

        FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
            step = BookingStep.SelectSpecialization,
            stepInput = selectSpecializationInput,
            stepOutputsRegistry = state.stepOutputsRegistry,
        )
    }
}
