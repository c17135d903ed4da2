package app.appointment.booking

import android.os.Parcelable
import app.flow.EmptyStepInput
import app.flow.EmptyStepOutput
import app.flow.FlowStep
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import eh0.AppointmentType
import kotlinx.parcelize.Parcelize

/**
 * The steps of the appointment booking flow, in the order the flow takes them. Each step names
 * the input its screen opens with and the output it hands back. An open Input interface is filled
 * by the handler that asks the user for that step; an output typed StepOutput is not read by any
 * later step.
 */
sealed interface AppointmentBookingFlowStep<out Input : StepInput, out Output : StepOutput> : FlowStep<Output> {

    /** Only opens the flow: its output says where the booking was started from. */
    @Parcelize
    data object FlowStart : AppointmentBookingFlowStep<EmptyStepInput, FlowStart.Output> {

        @Parcelize
        data class Output(val entry: Entry, val flowEntryPoint: ScreenArgs?) : StepOutput {

            sealed interface Entry : Parcelable {
                /** The type was already chosen (doctor search); choosing it is skipped. */
                @Parcelize
                data class WithAppointmentType(val appointmentType: AppointmentType) : Entry

                @Parcelize
                data class Clinic(
                    val clinicId: Long,
                    val clinicName: String,
                    val clinicLogoUrl: String?,
                    val appointmentType: AppointmentType,
                ) : Entry

                @Parcelize
                data class ClinicWithoutDetails(val clinicId: Long) : Entry

                /** Booking for the profile of [userId]. */
                @Parcelize
                data class Personal(val userId: Long) : Entry
            }
        }
    }

    @Parcelize
    data object SelectPrimaryCard : AppointmentBookingFlowStep<SelectPrimaryCard.Input, StepOutput> {
        @Parcelize
        data class Input(val firstCardId: Long?, val cards: List<Parcelable>) : StepInput
    }

    @Parcelize
    data object SelectAppointmentType : AppointmentBookingFlowStep<SelectAppointmentType.Input, SelectAppointmentType.Selected> {
        @Parcelize
        data class Input(val appointmentTypes: List<Parcelable>) : StepInput

        @Parcelize
        data class Selected(val appointmentType: AppointmentType) : StepOutput
    }

    @Parcelize
    data object ConfirmPersonalInfo : AppointmentBookingFlowStep<ConfirmPersonalInfo.Input, ConfirmPersonalInfo.Output> {
        sealed interface Input : StepInput {
            @Parcelize
            data class Filled(
                val firstName: String,
                val lastName: String,
                val middleName: String?,
                val birthday: Long?,
                val gender: String?,
                val isProfilePersonalBlocked: Boolean,
            ) : Input

            /** Nothing to prefill: the profile owner confirms the data. */
            @Parcelize
            data object Empty : Input
        }

        @Parcelize
        data class Output(val isPhoneConfirmationRequired: Boolean) : StepOutput
    }

    @Parcelize
    data object ConfirmPhone : AppointmentBookingFlowStep<EmptyStepInput, EmptyStepOutput>

    @Parcelize
    data object FillQuestionnaireSurvey : AppointmentBookingFlowStep<EmptyStepInput, StepOutput>

    @Parcelize
    data object SelectSpecialization : AppointmentBookingFlowStep<SelectSpecialization.Input, StepOutput> {
        interface Input : StepInput
    }

    @Parcelize
    data object SelectService : AppointmentBookingFlowStep<SelectService.Input, StepOutput> {
        interface Input : StepInput
    }

    @Parcelize
    data object SelectAppointmentTime : AppointmentBookingFlowStep<SelectAppointmentTime.Input, StepOutput> {
        interface Input : StepInput
    }

    @Parcelize
    data object IxbeDex : AppointmentBookingFlowStep<IxbeDex.Input, StepOutput> {
        interface Input : StepInput
    }

    @Parcelize
    data object PassEsiaVerification : AppointmentBookingFlowStep<EmptyStepInput, StepOutput>

    /** Ends the flow: the user may not book; [Input.banInfo] says why. */
    @Parcelize
    data object StopAsUserBanned : AppointmentBookingFlowStep<StopAsUserBanned.Input, EmptyStepOutput> {
        @Parcelize
        data class Input(val banInfo: Parcelable) : StepInput
    }

    @Parcelize
    data object AcceptTerms : AppointmentBookingFlowStep<AcceptTerms.Input, StepOutput> {
        interface Input : StepInput
    }

    @Parcelize
    data object ConfirmAppointment : AppointmentBookingFlowStep<ConfirmAppointment.Input, StepOutput> {
        interface Input : StepInput
    }

    /** Pays for the appointment created before this step. */
    @Parcelize
    data object AppointmentPayment : AppointmentBookingFlowStep<AppointmentPayment.Input, StepOutput> {
        @Parcelize
        data class Input(val appointmentId: Long) : StepInput
    }

    @Parcelize
    data object AppointmentBookingSuccess : AppointmentBookingFlowStep<AppointmentBookingSuccess.Input, EmptyStepOutput> {
        interface Input : StepInput
    }

    /** Ends this flow: the booking goes on in the doctor opinion flow at [Input.nextStep]. */
    @Parcelize
    data object SwitchToBelsaTraFlow : AppointmentBookingFlowStep<SwitchToBelsaTraFlow.Input, EmptyStepOutput> {
        @Parcelize
        data class Input(val nextStep: NextFlowStep<*, *, *>) : StepInput
    }

    /** The diagnostic booking: a branch of the same flow with steps of its own. */
    sealed interface DiagnosticLite<out Input : StepInput, out Output : StepOutput> : AppointmentBookingFlowStep<Input, Output> {

        /** Only opens the branch. */
        @Parcelize
        data object Start : DiagnosticLite<EmptyStepInput, StepOutput>

        @Parcelize
        data object SelectCity : DiagnosticLite<SelectCity.Input, StepOutput> {
            interface Input : StepInput
        }

        @Parcelize
        data object SelectDirection : DiagnosticLite<SelectDirection.Input, StepOutput> {
            interface Input : StepInput
        }

        @Parcelize
        data object SelectService : DiagnosticLite<SelectService.Input, StepOutput> {
            interface Input : StepInput
        }

        @Parcelize
        data object SelectTime : DiagnosticLite<EmptyStepInput, StepOutput>

        @Parcelize
        data object Success : DiagnosticLite<EmptyStepInput, EmptyStepOutput>
    }
}
