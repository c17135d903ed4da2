/*
 * Builds the input for the summary (ConfirmAppointment) screen from earlier step outputs. On
 * re-entry with ConfirmAppointment, it records the user's output and advances to
 * AppointmentPayment. The data source is chosen by details state. Scheduled uses the details
 * state's own fields. Pending or Unscheduled combines appointment type, time selection and
 * pricing, taking names and patient from the pricing result for Custom, or from Contact and
 * PatientSelection for Fixed. Unknown throws. The success handler repeats this same mapping, so a
 * change here likely needs the matching change there.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import app.flow.advanceToNextStep
import app.appointment.booking.AppointmentBookingFlowStep
import flows.Flow2
import logging.Loggable
import logging.loggable

class AppointmentSummaryStepHandler : Loggable by loggable() {

    suspend fun handle(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>,
    ): FlowStepResult {
        // Re-entry after the summary screen: the user's summary output is stored, and the payment
        // handler then reads it to choose between stop, payment or success.
        if (initialStepWithOutput.step is AppointmentBookingFlowStep.ConfirmAppointment) {
            val stepOutputsRegistry: StepOutputsRegistry = state
                .stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)
            return flow.advanceToNextStep(
                AppointmentBookingFlowStep.AppointmentPayment,
                stepOutputsRegistry,
            )
        }
        // First pass: the registry is read but not changed, and is handed back with the prompt.
        val stepOutputsRegistry: StepOutputsRegistry = state.stepOutputsRegistry
        val detailsOutput: AppointmentBookingFlowStep.ConfirmAppointment.Details.Output =
            stepOutputsRegistry
                .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.Details)
        // Inside this when, state shadows the handle parameter and refers to the details state.
        val summaryOutput: AppointmentBookingFlowStep.ConfirmAppointment.Output =
            when (val state: AppointmentBookingFlowStep.ConfirmAppointment.Details.State = detailsOutput.state) {
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Unscheduled,
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Pending,
                -> {
                    // Pending and Unscheduled have no fixed slot in the details state, so time and
                    // doctor come from the SelectAppointmentTime output.
                    val serviceTypeSelection: AppointmentBookingFlowStep.SelectAppointmentType.Selected =
                        stepOutputsRegistry
                            .requireOutput(AppointmentBookingFlowStep.SelectAppointmentType)
                    val scheduleOutput: AppointmentBookingFlowStep.SelectAppointmentTime.Output =
                        stepOutputsRegistry
                            .requireOutput(AppointmentBookingFlowStep.SelectAppointmentTime)
                    val pricingOutput: AppointmentBookingFlowStep.ConfirmAppointment.Pricing.Result =
                        stepOutputsRegistry
                            .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.Pricing)
                    when (pricingOutput) {
                        is AppointmentBookingFlowStep.ConfirmAppointment.Pricing.Result.Custom -> {
                            AppointmentBookingFlowStep.ConfirmAppointment.Output(
                                startDateTime = scheduleOutput.start,
                                endDateTime = scheduleOutput
                                    .end,
                                type = serviceTypeSelection
                                    .appointmentType,
                                firstName = pricingOutput
                                    .firstName,
                                lastName = pricingOutput
                                    .lastName,
                                price = pricingOutput
                                    .price,
                                comment = pricingOutput
                                    .comment,
                                patient = pricingOutput
                                    .patient,
                                doctor = scheduleOutput
                                    .doctor,
                            )
                        }
                        is AppointmentBookingFlowStep.ConfirmAppointment.Pricing.Result.Fixed -> {
                            // Fixed pricing has no patient data of its own, so names come from
                            // Contact and the patient from PatientSelection.
                            val contactOutput: AppointmentBookingFlowStep.ConfirmAppointment.Contact.Output =
                                stepOutputsRegistry
                                    .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.Contact)
                            val patientSelection: AppointmentBookingFlowStep.ConfirmAppointment.PatientSelection.Output =
                                stepOutputsRegistry
                                    .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.PatientSelection)
                            AppointmentBookingFlowStep.ConfirmAppointment.Output(
                                startDateTime = scheduleOutput
                                    .start,
                                endDateTime = scheduleOutput
                                    .end,
                                type = serviceTypeSelection
                                    .appointmentType,
                                firstName = contactOutput
                                    .firstName,
                                lastName = contactOutput
                                    .lastName,
                                price = pricingOutput
                                    .price,
                                comment = pricingOutput
                                    .comment,
                                patient = patientSelection,
                                doctor = scheduleOutput
                                    .doctor,
                            )
                        }
                    }
                }
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Scheduled -> {
                    // A Scheduled booking already holds every field, so no other step output is
                    // read.
                    AppointmentBookingFlowStep.ConfirmAppointment.Output(
                        startDateTime = state
                            .startTime,
                        endDateTime = state.endTime,
                        type = state
                            .appointmentType,
                        firstName = state
                            .patient
                            .firstName,
                        lastName = state
                            .patient
                            .lastName,
                        price = state
                            .price,
                        comment = state.comment,
                        patient = state
                            .patientDetails,
                        doctor = state
                            .doctor,
                    )
                }
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Unknown -> {
                    // error() throws IllegalStateException for an Unknown details state.
                    error("This step must not be used with current $state")
                }
            }
        // The built summary is shown to the user, who must act on it before the flow continues via
        // the re-entry branch.
        return FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
            step = AppointmentBookingFlowStep.ConfirmAppointment,
            stepInput = summaryOutput,
            stepOutputsRegistry = stepOutputsRegistry,
        )
    }
}
