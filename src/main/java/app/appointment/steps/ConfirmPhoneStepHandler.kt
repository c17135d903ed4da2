/*
 * Routes the booking flow through the phone-confirmation step in two passes. When another step
 * arrives, it reads the recorded ConfirmPersonalInfo output and either stops on ConfirmPhone for
 * the user or skips it. When the ConfirmPhone output itself arrives, it records that output and
 * moves on. In both passes, the AppointmentKind choice and the presence of a
 * FillQuestionnaireSurvey.Result decide between the questionnaire and SelectSpecialization.
 */
package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind.Output.Choice
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmPersonalInfo
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmPhone
import app.appointment.booking.AppointmentBookingFlowStep.FillQuestionnaireSurvey
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepResult.PendingStep
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import app.flow.advanceToNextStep
import app.stream.Flow

class ConfirmPhoneStepHandler {
    suspend fun handle(
        flow: Flow<Unit>,
        state: PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // This path runs before ConfirmPhone has an output. The phone step is shown only if
        // ConfirmPersonalInfo was confirmed. A missing output counts as not confirmed, and the
        // questionnaire follows unless the appointment kind skips it.
        if (initialStepWithOutput.step !is ConfirmPhone) {
            val confirmPersonalInfo = state
                .stepOutputsRegistry
                .findOutput(ConfirmPersonalInfo)

            val isConfirmed = confirmPersonalInfo?.isPhoneConfirmationRequired ?: false
            if (isConfirmed) {
                return UserHandleRequiredOutcome(
                    step = ConfirmPhone,
                    stepInput = EmptyStepInput,
                    stepOutputsRegistry = state.stepOutputsRegistry, // stays the same
                )
            }

            // The choice is null when no AppointmentKind output exists; null, Video and Typed all
            // lead to FillQuestionnaireSurvey on this pass.
            val choice = state.stepOutputsRegistry.findOutput(AppointmentKind)?.choice
            // Unknown always skips; Clinic skips only with a stored survey result, so Clinic plus
            // a FillQuestionnaireSurvey.Result goes to SelectSpecialization.
            val skipQuestionnaire = choice is Choice.Unknown ||
                (choice is Choice.Clinic &&
                    state.stepOutputsRegistry.findOutput(FillQuestionnaireSurvey.Result) != null)
            if (skipQuestionnaire) {
                return flow.advanceToNextStep(
                    nextStep = SelectSpecialization,
                    stepOutputsRegistry = state.stepOutputsRegistry,
                )
            }

            return flow.advanceToNextStep(
                nextStep = FillQuestionnaireSurvey,
                stepOutputsRegistry = state.stepOutputsRegistry,
            )
        }

        // The ConfirmPhone output is added before routing so the next step receives it; the first
        // pass adds nothing.
        val stepOutputsRegistry: StepOutputsRegistry = state
            .stepOutputsRegistry
            .withStepOutput(initialStepWithOutput)

        // Unlike the first pass, this when has no null case, so an AppointmentKind output is
        // expected to be recorded by now.
        return when (stepOutputsRegistry.requireOutput(AppointmentKind).choice) {
            is Choice.Clinic,
            is Choice.Video,
            is Choice.Typed -> {
                // The survey check covers Video and Typed as well as Clinic, so any of them with a
                // recorded result skips the questionnaire; it reads the registry from before the
                // ConfirmPhone output was added.
                val hasSurveyResultForClinic =
                    state.stepOutputsRegistry.findOutput(FillQuestionnaireSurvey.Result) != null
                if (hasSurveyResultForClinic) {
                    flow.advanceToNextStep(
                        nextStep = SelectSpecialization,
                        stepOutputsRegistry = stepOutputsRegistry
                    )
                } else {
                    flow.advanceToNextStep(
                        nextStep = FillQuestionnaireSurvey,
                        stepOutputsRegistry = stepOutputsRegistry
                    )
                }
            }

            is Choice.Unknown -> flow.advanceToNextStep(
                nextStep = SelectSpecialization,
                stepOutputsRegistry = stepOutputsRegistry,
            )
        }
    }
}
