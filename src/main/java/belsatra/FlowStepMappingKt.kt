/*
 * Turns a NextFlowStep into the navigation Destination for that step. The NextFlowStep carries the
 * step, its input and the step outputs registry. Each branch casts nextStepInput to the input type
 * nested in its step and copies the needed fields into the destination. Most destinations also get
 * the registry so their screens can read outputs recorded earlier in the flow. The when expression
 * has no else branch, so it compiles only while these cases cover every step.
 */
package belsatra

import booking.core.BookingStep as BelsaTraFlowStep
import app.flow.FlowType
import app.flow.NextFlowStep
import app.flow.StepInput
import app.flow.StepOutput
import me.ondoc.patient.core.navigation.Destination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.ConfirmPersonalInfoDestination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.ConfirmPhoneDestination
import me.ondoc.patient.core.navigation.Destination.AppointmentBooking.SelectServiceDestination
import me.ondoc.patient.core.navigation.Destination.BelsaTra.AcceptTermsDestination
import me.ondoc.patient.core.navigation.Destination.BelsaTra.RequestSuccessDestination
import me.ondoc.patient.core.navigation.Destination.BelsaTra.IxbeDexDestination
import me.ondoc.patient.core.navigation.Destination.BelsaTra.SelectDoctorDestination
import me.ondoc.patient.core.navigation.Destination.BelsaTra.SelectSpecializationDestination
import me.ondoc.patient.core.navigation.Destination.Finances.Payment

// Maps the next step of the doctor opinion flow to the destination that shows it
internal fun NextFlowStep<out StepInput, out StepOutput, BelsaTraFlowStep<out StepInput, out StepOutput>>.toDestination(): Destination {
    return when (nextStep) {
        // FlowStart only begins the flow, so reaching it here is a programming error; error throws
        // IllegalStateException with the step in the message.
        BelsaTraFlowStep.FlowStart -> error("${BelsaTraFlowStep.FlowStart} is only starting point, cannot be used as the next step")
        BelsaTraFlowStep.IxbeDex -> {
            // The as cast throws ClassCastException if the input belongs to another step. Every
            // cast in this function works the same way.
            val input = nextStepInput as BelsaTraFlowStep.IxbeDex.IxbeDexInput
            IxbeDexDestination(
                stepOutputsRegistry = stepOutputsRegistry,
                availableClinicGroups = input.availableClinicGroups
            )
        }
        BelsaTraFlowStep.SelectDoctor -> {
            val input = nextStepInput as BelsaTraFlowStep.SelectDoctor.SelectDoctorInput
            SelectDoctorDestination(
                stepOutputsRegistry = stepOutputsRegistry,
                doctors = input.doctors
            )
        }
        // Reuses the appointment booking destination, with the input wrapped in its BelsaTra
        // source.
        BelsaTraFlowStep.SelectService -> SelectServiceDestination(
            stepOutputsRegistry = stepOutputsRegistry,
            mode = SelectServiceDestination.Mode.Opinion(
                nextStepInput as BelsaTraFlowStep.SelectService.SelectServiceInput
            ),
        )
        // This is the only destination built without the registry; it gets only plain values from
        // the input.
        BelsaTraFlowStep.SubmitRequest -> {
            val input = nextStepInput as BelsaTraFlowStep.SubmitRequest.SubmitRequestInput
            RequestSuccessDestination(
                doctor = input.doctor,
                serviceName = input.serviceName,
                startingScreenRoute = input.startingScreenRoute,
                price = input.price
            )
        }
        BelsaTraFlowStep.ConfirmPersonalInfo -> {
            // The clinic group comes from the output recorded for FlowStart, not from this step's
            // input. This differs from AcceptTerms, which reads it from its own input.
            val clinicGroupId = stepOutputsRegistry.requireOutput(BelsaTraFlowStep.FlowStart).selectedClinicGroupId

            // No current user id is passed, and flowType marks the booking screen as running
            // inside this flow.
            ConfirmPersonalInfoDestination(
                currentUserId = null,
                clinicGroupId = clinicGroupId,
                info = when (val input = nextStepInput as BelsaTraFlowStep.ConfirmPersonalInfo.ConfirmPersonalInfoInput) {
                    // The no-permissions input gives an empty form. The personal info input gives
                    // a form filled with the patient's data.
                    BelsaTraFlowStep.ConfirmPersonalInfo.ConfirmPersonalInfoInput.NoPermissions -> {
                        ConfirmPersonalInfoDestination.Info.Empty
                    }
                    is BelsaTraFlowStep.ConfirmPersonalInfo.ConfirmPersonalInfoInput.PersonalInfo -> {
                        // A birthday becomes days since 1970-01-01, so 1970-01-11 becomes 10. The
                        // gender becomes its enum constant name. A null birthday or gender stays
                        // null. The profile is never marked blocked on this path.
                        ConfirmPersonalInfoDestination.Info.Filled(
                            lastName = input.surname,
                            firstName = input.name,
                            middleName = input.patronymic,
                            birthday = input.birthday?.toEpochDay(),
                            gender = input.gender?.name,
                            isProfilePersonalBlocked = false,
                            isPhoneConfirmationRequired = input.isPhoneConfirmationRequired,
                        )
                    }
                },
                stepOutputsRegistry = stepOutputsRegistry,
                flowType = FlowType.BelsaTra,
            )
        }
        // Reuses the booking destination, tagged with BelsaTraStep as the flow to continue,
        // as ConfirmPersonalInfo is.
        BelsaTraFlowStep.ConfirmPhone -> ConfirmPhoneDestination(
            flowType = FlowType.BelsaTra,
            stepOutputsRegistry = stepOutputsRegistry,
        )
        BelsaTraFlowStep.AcceptTerms -> {
            val input = nextStepInput as BelsaTraFlowStep.AcceptTerms.AcceptTermsInput
            // The terms arrive as HTML text, and the clinic group comes straight from this step's
            // input.
            AcceptTermsDestination(
                stepOutputsRegistry = stepOutputsRegistry,
                termsTextHtml = input.termsTextHtml,
                clinicGroupId = input.selectedClinicGroupId,
            )
        }
        BelsaTraFlowStep.SelectSpecialization -> {
            val input = nextStepInput as BelsaTraFlowStep.SelectSpecialization.SelectSpecializationInput
            // The clinic group and doctor ids chosen earlier are passed in this step's input.
            SelectSpecializationDestination(
                stepOutputsRegistry = stepOutputsRegistry,
                selectedClinicGroupId = input.selectedClinicGroupId,
                selectedDoctorId = input.selectedDoctorId,
            )
        }
        // The registry and payment model reach the payment screen through its BelsaTra
        // source.
        BelsaTraFlowStep.Payment -> {
            // The payment model comes from the input, and the registry travels inside the source
            // alongside it.
            val input = nextStepInput as BelsaTraFlowStep.Payment.PaymentInput
            Payment(
                Payment.Source.BelsaTra(
                    stepOutputsRegistry = stepOutputsRegistry,
                    paymentModel = input.paymentModel,
                )
            )
        }
    }
}
