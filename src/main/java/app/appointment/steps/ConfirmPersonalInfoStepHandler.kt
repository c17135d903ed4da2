/*
 * Decides what the appointment booking flow does around personal-info confirmation. A submitted
 * ConfirmPersonalInfo output is recorded and the flow moves on to ConfirmPhone. For any other
 * incoming step, FetchLeftConfirmationSteps reports which confirmations remain, and those are
 * checked in a fixed priority order to pick the next screen. When none remain, the AppointmentKind
 * choice and any questionnaire result already in the registry decide between
 * FillQuestionnaireSurvey and SelectSpecialization. The step outputs registry is the only state
 * carried forward, and it is extended only with the submitted step's own output.
 */
package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind
import app.appointment.booking.AppointmentBookingFlowStep.SelectAppointmentType.AppointmentKind.Output.Choice
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmPersonalInfo
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmPersonalInfo.Input
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmPersonalInfo.Input.Filled
import app.appointment.booking.AppointmentBookingFlowStep.ConfirmPhone
import app.appointment.booking.AppointmentBookingFlowStep.FillQuestionnaireSurvey
import app.appointment.booking.AppointmentBookingFlowStep.SelectSpecialization
import app.appointment.usecase.FetchLeftConfirmationSteps
import app.confirmation.OpinionConfirmationStep
import app.family.PatientVerificationRepository
import app.flow.EmptyStepInput
import app.flow.FlowStepResult
import app.flow.FlowStepResult.Outcome.ErrorOutcome
import app.flow.FlowStepResult.Outcome.UserHandleRequiredOutcome
import app.flow.FlowStepResult.FlowStepOutcome.Error
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepResult.PendingStep
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import app.stream.Flow

class ConfirmPersonalInfoStepHandler(
    private val fetchLeftConfirmationSteps: FetchLeftConfirmationSteps,
    private val patientInteractor: PatientVerificationRepository,
) {
    suspend fun handle(
        flow: Flow<Unit>,
        state: PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // A submitted ConfirmPersonalInfo goes to ConfirmPhone without fetching the remaining
        // confirmation steps again.
        if (initialStepWithOutput.step is ConfirmPersonalInfo) {
            val stepOutputs = state
                .stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)
            return flow.advanceToNextStep(
                nextStep = ConfirmPhone,
                stepOutputsRegistry = stepOutputs,
            )
        }

        val stepOutputsRegistry = state.stepOutputsRegistry
        // A failed fetch ends this call with an ErrorOutcome carrying the fetch error, because the
        // return inside the lambda leaves handle itself.
        val leftConfirmationSteps = fetchLeftConfirmationSteps().getOrElse { fetchError ->
            return ErrorOutcome(fetchError)
        }

        when {
            // Branches are tried from top to bottom and the first match wins, so profile-owner
            // confirmations take precedence over USER_INFO and PHONE; for example, a set holding
            // both PHONE_BY_PROFILE_OWNER and USER_INFO shows the empty ConfirmPersonalInfo form
            // without fetching the profile.
            OpinionConfirmationStep.USER_INFO_BY_PROFILE_OWNER in leftConfirmationSteps -> {
                return UserHandleRequiredOutcome(
                    step = ConfirmPersonalInfo,
                    stepInput = Input.Empty,
                    stepOutputsRegistry = stepOutputsRegistry,
                )
            }

            // A phone confirmation owed by the profile owner still shows ConfirmPersonalInfo with
            // an empty input, not ConfirmPhone.
            OpinionConfirmationStep.PHONE_BY_PROFILE_OWNER in leftConfirmationSteps -> {
                return UserHandleRequiredOutcome(
                    step = ConfirmPersonalInfo,
                    stepInput = Input.Empty,
                    stepOutputsRegistry = stepOutputsRegistry,
                )
            }

            // Reached only when neither profile-owner confirmation is pending; the form is
            // prefilled from the fetched patient profile, and a fetch failure returns an
            // ErrorOutcome.
            OpinionConfirmationStep.USER_INFO in leftConfirmationSteps -> {
                val patientProfile = patientInteractor
                    .fetchPatientProfile()
                    .getOrElse { fetchError ->
                        return ErrorOutcome(fetchError)
                    }

                // Missing first name, last name, phone and email become empty strings, while a
                // null middle name, birthday (otherwise sent as an epoch day) or gender stays
                // null; isPhoneConfirmationNeeded tells the form whether PHONE is also pending, so
                // a set of USER_INFO and PHONE gives true.
                return UserHandleRequiredOutcome(
                    step = ConfirmPersonalInfo,
                    stepInput = Filled(
                        firstName = patientProfile.firstName.orEmpty(),
                        lastName = patientProfile.lastName.orEmpty(),
                        middleName = patientProfile.middleName,
                        phone = patientProfile.phoneNumber.orEmpty(),
                        email = patientProfile.email.orEmpty(),
                        birthday = patientProfile.birthday?.toEpochDay(),
                        gender = patientProfile.gender?.toString(),
                        isProfilePersonalBlocked = false,
                        isPhoneConfirmationNeeded = OpinionConfirmationStep.PHONE in leftConfirmationSteps,
                    ),
                    stepOutputsRegistry = state.stepOutputsRegistry
                )
            }

            // PHONE without USER_INFO skips the personal-info form and asks for ConfirmPhone
            // directly with an empty input.
            OpinionConfirmationStep.PHONE in leftConfirmationSteps -> {
                return UserHandleRequiredOutcome(
                    step = ConfirmPhone,
                    stepInput = EmptyStepInput,
                    stepOutputsRegistry = stepOutputsRegistry,
                )
            }

            else -> {
                // No confirmations are left here; kindInput is null when AppointmentKind has no
                // recorded output.
                val kindInput = stepOutputsRegistry.findOutput(AppointmentKind)?.choice
                when (kindInput) {
                    is Choice.Clinic -> {
                        // Clinic skips the questionnaire only when a
                        // FillQuestionnaireSurvey.Result is already recorded; otherwise it falls
                        // through to the questionnaire below.
                        if (state.stepOutputsRegistry.findOutput(FillQuestionnaireSurvey.Result) != null) {
                            return flow.advanceToNextStep(
                                nextStep = SelectSpecialization,
                                stepOutputsRegistry = stepOutputsRegistry
                            )
                        }
                    }

                    is Choice.Video,
                    is Choice.Typed -> Unit

                    is Choice.Unknown -> {
                        // Unknown always skips the questionnaire.
                        return flow.advanceToNextStep(
                            nextStep = SelectSpecialization,
                            stepOutputsRegistry = stepOutputsRegistry,
                        )
                    }

                    null -> Unit
                }

                // Video, Typed, a Clinic without a survey result, and a missing kind all end up
                // here.
                return flow.advanceToNextStep(
                    nextStep = FillQuestionnaireSurvey,
                    stepOutputsRegistry = stepOutputsRegistry,
                )
            }
        }
    }
}
