/*
 * Turns the flow's next step into the navigation destination that should be opened for it. The
 * receiver supplies three things: the step, its input and the registry of outputs from earlier
 * steps. A `when` picks a branch by step. Each branch casts the input to that step's own Input
 * type and builds the destination from it, usually handing on the registry as well. Steps that can
 * only start a flow throw. A switch to the BelsaTra flow hands its nested step to that flow's own
 * mapper.
 */
package app.appointment.navigation

import app.flow.EmptyStepInput
import app.flow.FlowType
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import app.appointment.booking.AppointmentBookingFlowStep
import app.appointment.booking.AppointmentBookingFlowStep.DiagnosticLite
import belsatra.toDestination
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectCity
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectDirection
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectService
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSelectTime
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.DiagnosticLiteDestination.DiagnosticLiteSuccess
import booking.core.BookingStep as BelsaTraFlowStep

// Maps the next step of the appointment booking flow to the screen that handles it.
fun NextFlowStep<out StepInput, out StepOutput, AppointmentBookingFlowStep<StepInput, StepOutput>>.toDestination(): Destination {
    // Reads the input property once, so every branch casts the same value.
    val nextStepInput = nextStepInput

    // The step is bound to a local so the `is DiagnosticLite` branch can smart-cast it for the
    // nested `when`. Both `when`s are expressions with no `else`, so they must cover every step,
    // and a new step type will not compile until it gets a branch.
    return when (val nextStep = nextStep) {
        AppointmentBookingFlowStep.FlowStart -> {
            // error() throws IllegalStateException. Reaching a start step here means the flow
            // engine returned it as a successor.
            error("$nextStep is only starting point, cannot be used as the next step")
        }
        // The doctor list's answer to the specialization step: its handler always goes on.
        AppointmentBookingFlowStep.SelectDoctor -> error("$nextStep is the doctor list's answer, cannot be used as the next step")
        AppointmentBookingFlowStep.SelectPrimaryCard -> {
            // A mismatched input throws ClassCastException here; the same holds for each `as` cast
            // below.
            val input = nextStepInput as AppointmentBookingFlowStep.SelectPrimaryCard.Input
            // Card selection reuses the finance payment screen, with a Cards source carrying the
            // first card id and the input's cards as the preferred selection.
            Destination.Finances.Payment(
                fromScreen = Destination.Finances.Payment.Source.Cards(
                    stepOutputsRegistry = stepOutputsRegistry,
                    firstCardId = input.firstCardId,
                    preferSelectCard = input.cards
                )
            )
        }
        AppointmentBookingFlowStep.SelectAppointmentType -> Destination.AppointmentBooking.SelectAppointmentType(
            stepOutputsRegistry = stepOutputsRegistry,
            availableTypes = (nextStepInput as AppointmentBookingFlowStep.SelectAppointmentType.Input).appointmentTypes
        )
        // The user id comes from the FlowStart output. The safe cast `as?` yields a null
        // currentUserId whenever the flow was entered with anything other than a Personal entry.
        AppointmentBookingFlowStep.ConfirmPersonalInfo -> Destination.AppointmentBooking.ConfirmPersonalInfoDestination(
            currentUserId = (stepOutputsRegistry.requireOutput(AppointmentBookingFlowStep.FlowStart).entry as? AppointmentBookingFlowStep.FlowStart.Output.Entry.Personal)?.userId,
            info = when (val info = nextStepInput as AppointmentBookingFlowStep.ConfirmPersonalInfo.Input) {
                is AppointmentBookingFlowStep.ConfirmPersonalInfo.Input.Filled -> {
                    // The fields are copied one to one, except that isPhoneConfirmationNeeded
                    // feeds isPhoneConfirmationRequired.
                    Destination.AppointmentBooking.ConfirmPersonalInfoDestination.Info.Filled(
                        firstName = info.firstName,
                        lastName = info.lastName,
                        middleName = info.middleName,
                        birthday = info.birthday,
                        gender = info.gender,
                        isProfilePersonalBlocked = info.isProfilePersonalBlocked,
                        isPhoneConfirmationRequired = info.isPhoneConfirmationNeeded,
                    )
                }
                // Empty is matched as a single object, not with `is`, and maps to the
                // destination's own Empty object.
                AppointmentBookingFlowStep.ConfirmPersonalInfo.Input.Empty -> {
                    Destination.AppointmentBooking.ConfirmPersonalInfoDestination.Info.Empty
                }
            },
            stepOutputsRegistry = stepOutputsRegistry,
            flowType = FlowType.AppointmentBooking
        )
        // This step reads no input; the screen gets only the flow type and the registry.
        AppointmentBookingFlowStep.ConfirmPhone -> Destination.AppointmentBooking.ConfirmPhoneDestination(
            flowType = FlowType.AppointmentBooking,
            stepOutputsRegistry = stepOutputsRegistry
        )
        // Like the phone step, this one ignores nextStepInput.
        AppointmentBookingFlowStep.FillQuestionnaireSurvey -> Destination.AppointmentBooking.FillQuestionnaireSurveyDestination(
            stepOutputsRegistry = stepOutputsRegistry
        )
        AppointmentBookingFlowStep.SelectSpecialization -> Destination.AppointmentBooking.SelectSpecializationDestination(
            stepOutputsRegistry = stepOutputsRegistry,
            initialInput = nextStepInput as AppointmentBookingFlowStep.SelectSpecialization.Input
        )
        AppointmentBookingFlowStep.SelectService -> Destination.AppointmentBooking.SelectServiceDestination(
            stepOutputsRegistry = stepOutputsRegistry,
            mode = Destination.AppointmentBooking.SelectServiceDestination.Mode.Flow(
                nextStepInput as AppointmentBookingFlowStep.SelectService.Input
            )
        )
        // Unlike the service step, the registry goes inside the Flow mode rather than onto the
        // destination itself.
        AppointmentBookingFlowStep.SelectAppointmentTime -> Destination.AppointmentBooking.SelectTimeDestination(
            mode = Destination.AppointmentBooking.SelectTimeDestination.Mode.Flow(
                stepOutputsRegistry = stepOutputsRegistry,
                input = nextStepInput as AppointmentBookingFlowStep.SelectAppointmentTime.Input
            )
        )
        AppointmentBookingFlowStep.IxbeDex -> Destination.AppointmentBooking.IxbeDexDestination(
            stepOutputsRegistry = stepOutputsRegistry,
            initialInput = nextStepInput as AppointmentBookingFlowStep.IxbeDex.Input
        )
        // The verification screen is opened in its Flow variant, which wraps only the registry.
        AppointmentBookingFlowStep.PassEsiaVerification -> Destination.AppointmentBooking.PassEsiaVerificationDestination(
            args = Destination.AppointmentBooking.PassEsiaVerificationDestination.Args.Flow(
                stepOutputsRegistry = stepOutputsRegistry
            )
        )
        // The blocked screen receives only the ban info and no registry.
        AppointmentBookingFlowStep.StopAsUserBanned -> {
            val result = nextStepInput as AppointmentBookingFlowStep.StopAsUserBanned.Input
            Destination.AppointmentBooking.AppointmentBlockedDestination(
                args = result.banInfo
            )
        }
        AppointmentBookingFlowStep.AcceptTerms -> Destination.AppointmentBooking.AcceptTermsDestination(
            stepOutputsRegistry = stepOutputsRegistry,
            input = nextStepInput as AppointmentBookingFlowStep.AcceptTerms.Input
        )
        AppointmentBookingFlowStep.ConfirmAppointment -> Destination.AppointmentBooking.ConfirmAppointmentDestination(
            stepOutputsRegistry = stepOutputsRegistry,
            input = nextStepInput as AppointmentBookingFlowStep.ConfirmAppointment.Input
        )
        // This reuses the same Payment destination as card selection, but with an Appointment
        // source keyed by the new appointment's id.
        AppointmentBookingFlowStep.AppointmentPayment -> Destination.Finances.Payment(
            fromScreen = Destination.Finances.Payment.Source.Appointment(
                stepOutputsRegistry = stepOutputsRegistry,
                appointmentId = (nextStepInput as AppointmentBookingFlowStep.AppointmentPayment.Input).appointmentId
            )
        )
        // The success input is passed straight through as the screen's args, with no registry.
        AppointmentBookingFlowStep.AppointmentBookingSuccess -> Destination.AppointmentBooking.AppointmentBookingSuccessDestination(
            args = nextStepInput as AppointmentBookingFlowStep.AppointmentBookingSuccess.Input
        )
        // The switch input wraps a whole NextFlowStep of the BelsaTra flow, and that step decides
        // the screen.
        AppointmentBookingFlowStep.SwitchToBelsaTraFlow -> {
            // Type arguments are erased at runtime, so this cast only checks the NextFlowStep
            // class. A wrong step or input type shows up later, inside the BelsaTra mapping.
            @Suppress("UNCHECKED_CAST")
            val step = (nextStepInput as AppointmentBookingFlowStep.SwitchToBelsaTraFlow.Input).nextStep
                as NextFlowStep<StepInput, StepOutput, BelsaTraFlowStep<out StepInput, out StepOutput>>
            // The receiver is now typed with BelsaTraFlowStep, so this call matches the imported
            // belsatra.toDestination and does not recurse into this function.
            step.toDestination()
        }
        is DiagnosticLite -> when (nextStep) {
            // The nested `when` covers only DiagnosticLite steps. Its start step is rejected like
            // FlowStart.
            DiagnosticLite.Start -> error("$nextStep is starting point for diagnostic lite, cannot be used as the next step")
            // The city, direction and service steps each cast to their own Input type and pass it
            // on together with the registry.
            DiagnosticLite.SelectCity -> DiagnosticLiteSelectCity(
                stepOutputsRegistry = stepOutputsRegistry,
                input = nextStepInput as DiagnosticLite.SelectCity.Input
            )
            DiagnosticLite.SelectDirection -> DiagnosticLiteSelectDirection(
                stepOutputsRegistry = stepOutputsRegistry,
                input = nextStepInput as DiagnosticLite.SelectDirection.Input
            )
            DiagnosticLite.SelectService -> DiagnosticLiteSelectService(
                stepOutputsRegistry = stepOutputsRegistry,
                input = nextStepInput as DiagnosticLite.SelectService.Input
            )
            // The time step is expected to carry EmptyStepInput. Any real input here throws
            // ClassCastException.
            DiagnosticLite.SelectTime -> DiagnosticLiteSelectTime(
                stepOutputsRegistry = stepOutputsRegistry,
                input = nextStepInput as EmptyStepInput
            )
            // The success step also expects EmptyStepInput. The screen gets the registry, from
            // which earlier outputs can be read.
            DiagnosticLite.Success -> DiagnosticLiteSuccess(
                stepOutputsRegistry = stepOutputsRegistry,
                input = nextStepInput as EmptyStepInput
            )
        }
    }
}
