/*
 * Starts the booking flow by asking the interactor for the step after a synthetic FlowStart step,
 * seeded with the doctor, clinic group and starting route.
 */
package doctor.opinion.domain

import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.flow.StepOutputsRegistry
import app.flow.FlowStepWithOutput
import booking.core.BookingStep
import booking.core.BelsaTraFlowInteractor
import booking.core.StartBelsaTraFlowUseCase

internal class StartBelsaTraFlowUseCaseImpl(
    private val belsaTraFlowStepInteractor: BelsaTraFlowInteractor
) : StartBelsaTraFlowUseCase {

    override suspend operator fun invoke(doctorId: Long?, clinicGroupId: Long?, startingScreenRoute: String?): Result<NextFlowStep<StepInput, StepOutput, BookingStep<out StepInput, out StepOutput>>> {
        // An empty outputs registry means no earlier step outputs are known; a null route becomes
        // an empty string.
        return belsaTraFlowStepInteractor.nextStep(
            StepOutputsRegistry.EMPTY,
            FlowStepWithOutput(BookingStep.FlowStart, BookingStep.FlowStart.FlowStartOutput(doctorId, clinicGroupId, startingScreenRoute.orEmpty()))
        )
    }
}
