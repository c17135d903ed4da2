/*
 * Decides whether the booking flow shows the questionnaire survey and where it goes afterwards.
 * For any other incoming step, it derives the appointment type from the AppointmentKind choice. It
 * stops on FillQuestionnaireSurvey only when JsonConfig enables the survey and the type is
 * Regular. Otherwise, and also after a submitted survey output has been recorded, resolveFinalStep
 * moves the flow to SelectSpecialization. An Unknown appointment kind makes either path throw
 * IllegalStateException.
 */
package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind.Output.Choice
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentTypeChoice
import app.appointment.booking.AppointmentBookingFlowStep.FillQuestionnaireSurvey
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import app.appointment.model.AppointmentType
import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepResult.PendingStep
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import app.flow.advanceToNextStep
import app.stream.Flow
import me.ondoc.platform.config.JsonConfig

class FillQuestionnaireSurveyStepHandler(
    private val jsonConfig: JsonConfig,
) {
    suspend fun handle(
        flow: Flow<Unit>,
        state: PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // A submitted survey output is recorded and handed to resolveFinalStep, which routes only
        // by the appointment kind.
        if (initialStepWithOutput.step is FillQuestionnaireSurvey) {
            val stepOutputsRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput)
            return resolveFinalStep(stepOutputsRegistry, flow)
        }

        val stepOutputsRegistry: StepOutputsRegistry = state.stepOutputsRegistry
        val appointmentChoice = state.stepOutputsRegistry.requireOutput(AppointmentKind).choice
        // Clinic and Video read their type from the separate AppointmentTypeChoice output, while
        // Typed carries it inside the choice.
        val appointmentType: AppointmentType = when (appointmentChoice) {
            is Choice.Clinic,
            is Choice.Video -> state.stepOutputsRegistry
                .requireOutput(AppointmentTypeChoice).appointmentType

            is Choice.Typed -> appointmentChoice.appointmentType

            is Choice.Unknown -> error("This step must not be used with current $appointmentChoice")
        }

        // Only Regular gets a survey, so a Follow appointment goes straight to resolveFinalStep
        // even when the config flag is on.
        val isSurveyEnabledForRegular = when (appointmentType) {
            AppointmentType.Regular -> true
            AppointmentType.Follow,
            AppointmentType.Consultation -> false
        }
        if (jsonConfig.isAppointmentSurveyEnabled() && isSurveyEnabledForRegular) {
            return UserHandleRequiredOutcome(
                step = FillQuestionnaireSurvey,
                stepInput = EmptyStepInput,
                stepOutputsRegistry = state.stepOutputsRegistry,
            )
        }

        // Skipping the survey adds nothing to the registry.
        return resolveFinalStep(
            stepOutputsRegistry = state.stepOutputsRegistry,
            flow = flow,
        )
    }

    /**
     * Typed, Clinic and Video all route to SelectSpecialization with the registry unchanged; only
     * Unknown differs, by throwing.
     */
    suspend fun resolveFinalStep(
        stepOutputsRegistry: StepOutputsRegistry,
        flow: Flow<Unit>
    ): FlowStepResult {
        return when (
            val kindInput = stepOutputsRegistry.requireOutput(AppointmentKind).choice
        ) {
            is Choice.Typed -> flow.advanceToNextStep(
                nextStep = SelectSpecialization,
                stepOutputsRegistry = stepOutputsRegistry,
            )

            is Choice.Clinic,
            is Choice.Video -> flow.advanceToNextStep(
                nextStep = SelectSpecialization,
                stepOutputsRegistry = stepOutputsRegistry
            )

            is Choice.Unknown -> error("This step must not be used with current $kindInput")
        }
    }
}
