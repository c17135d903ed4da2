package booking.core

import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType
import app.flow.FlowStepInteractor
import app.flow.FlowStepWithOutput
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.flow.StepOutputsRegistry

/** The second opinion flow: from the outputs so far and the step just done, the next step. */
interface BelsaTraFlowInteractor : FlowStepInteractor<StepOutput, BookingStep<out StepInput, out StepOutput>> {
    suspend fun nextStep(
        previousStepsOutputs: StepOutputsRegistry,
        currentStep: FlowStepWithOutput<StepOutput>,
    ): Result<NextFlowStep<StepInput, StepOutput, BookingStep<out StepInput, out StepOutput>>> =
        getNextStep(previousStepsOutputs, currentStep)
}

/** Starts the second opinion flow, with the doctor or clinic group already chosen, if any. */
interface StartBelsaTraFlowUseCase {
    suspend operator fun invoke(
        doctorId: Long?,
        clinicGroupId: Long?,
        startingScreenRoute: String?,
    ): Result<NextFlowStep<StepInput, StepOutput, BookingStep<out StepInput, out StepOutput>>>

    /**
     * Starts it from the appointment type screen: with the doctor [doctorId] or the clinic group
     * [clinicGroupId], else those of the opinion offered among the types ([choice]).
     */
    suspend fun start(doctorId: Long?, clinicGroupId: Long?, choice: SelectAppointmentType.Choice) =
        invoke(
            doctorId ?: (choice as? SelectAppointmentType.Choice.Opinion)?.doctorId,
            clinicGroupId ?: (choice as? SelectAppointmentType.Choice.Opinion)?.providerId,
            null,
        )
}

/** A page of the second opinion's specializations of the clinic group [id], found by [query]. */
interface FetchBelsaTraSpecializationsUseCase {
    suspend fun fetchSpecializations(
        page: Int,
        pageSize: Int,
        query: String?,
        id: Long,
        cityId: Long?,
    ): Result<List<entities.OpinionSpecializationItem>>
}
