package belsatra

import belsatra.shared.BelsaTraFlowStep
import flowstep.FlowType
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
internal fun NextFlowStep<out StepInput, out StepOutput, BelsaTraFlowStep<StepInput, StepOutput>>.toDestination(): Destination {
    // Each branch casts nextStepInput to that step's Input, so an input from another step throws
    // ClassCastException.
    return when (nextStep) {
        // FlowStart is only the entry point; meeting it as the next step throws
        // IllegalStateException.
        BelsaTraFlowStep.FlowStart -> error("${BelsaTraFlowStep.FlowStart} is only starting point, cannot be used as the next step")
        BelsaTraFlowStep.IxbeDex -> {
            val input = nextStepInput as BelsaTraFlowStep.IxbeDex.Input
            IxbeDexDestination(
                stepOutputsRegistry = stepOutputsRegistry,
                availableClinicGroups = input.availableClinicGroups
            )
        }
        BelsaTraFlowStep.SelectDoctor -> {
            val input = nextStepInput as BelsaTraFlowStep.SelectDoctor.Input
            SelectDoctorDestination(
                stepOutputsRegistry = stepOutputsRegistry,
                doctors = input.doctors
            )
        }
        // Reuses the appointment booking destination, with the input wrapped in its BelsaTra
        // source.
        BelsaTraFlowStep.SelectService -> SelectServiceDestination(
            stepOutputsRegistry = stepOutputsRegistry,
            bookingStepInput = SelectServiceDestination.Source.BelsaTra(
                nextStepInput as BelsaTraFlowStep.SelectService.Input
            ),
        )
        BelsaTraFlowStep.SubmitRequest -> {
            val input = nextStepInput as BelsaTraFlowStep.SubmitRequest.Input
            // The final screen gets only the doctor, service name, price and starting route, not
            // the outputs registry.
            RequestSuccessDestination(
                doctor = input.doctor,
                serviceName = input.serviceName,
                startingScreenRoute = input.startingScreenRoute,
                price = input.price
            )
        }
        BelsaTraFlowStep.ConfirmPersonalInfo -> {
            // The clinic group comes from the output recorded for FlowStart, not from this step's
            // input.
            val clinicGroupId = stepOutputsRegistry.requireOutput(BelsaTraFlowStep.FlowStart).clinicGroupId

            ConfirmPersonalInfoDestination(
                clinicGroupId = clinicGroupId,
                personalInfoData = when (val input = nextStepInput as BelsaTraFlowStep.ConfirmPersonalInfo.Input) {
                    BelsaTraFlowStep.ConfirmPersonalInfo.Input.NoPermissions -> {
                        ConfirmPersonalInfoDestination.PersonalInfoData.NoPermissions
                    }
                    is BelsaTraFlowStep.ConfirmPersonalInfo.Input.PersonalInfo -> {
                        ConfirmPersonalInfoDestination.PersonalInfoData.PersonalInfo(
                            lastName = input.surname,
                            firstName = input.name,
                            middleName = input.patronymic,
                            dateOfBirth = input.birthday,
                            gender = input.gender,
                            phoneConfirmationRequired = input.phoneConfirmationRequired,
                        )
                    }
                },
                stepOutputsRegistry = stepOutputsRegistry,
                nextStep = FlowType.BelsaTraStep,
            )
        }
        // Reuses the booking destination, tagged with BelsaTraStep as the flow to continue,
        // as ConfirmPersonalInfo is.
        BelsaTraFlowStep.ConfirmPhone -> ConfirmPhoneDestination(
            nextStep = FlowType.BelsaTraStep,
            stepOutputsRegistry = stepOutputsRegistry,
        )
        BelsaTraFlowStep.AcceptTerms -> {
            val input = nextStepInput as BelsaTraFlowStep.AcceptTerms.Input
            AcceptTermsDestination(
                stepOutputsRegistry = stepOutputsRegistry,
                termsTextHtml = input.termsTextHtml,
                clinicGroupId = input.clinicGroupId,
            )
        }
        BelsaTraFlowStep.SelectSpecialization -> {
            val input = nextStepInput as BelsaTraFlowStep.SelectSpecialization.Input
            SelectSpecializationDestination(
                stepOutputsRegistry = stepOutputsRegistry,
                selectedClinicGroupId = input.selectedClinicGroupId,
                selectedDoctorId = input.selectedDoctorId,
            )
        }
        // The registry and payment model reach the payment screen through its BelsaTra
        // source.
        BelsaTraFlowStep.Payment -> {
            val input = nextStepInput as BelsaTraFlowStep.Payment.Input
            Payment(
                Payment.Source.BelsaTra(
                    stepOutputsRegistry = stepOutputsRegistry,
                    paymentModel = input.paymentModel,
                )
            )
        }
    }
}
