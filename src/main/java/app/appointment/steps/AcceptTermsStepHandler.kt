/*
 * Decides whether an online booking must show clinic terms before the summary step, and routes the
 * flow to either the terms prompt or ConfirmAppointment. handle serves two entry paths. When the
 * user has just handled AcceptTerms, it records that output and advances. Otherwise it reads
 * earlier step outputs. Clinic and home appointments skip terms, while online ones work out an id
 * from the details, pricing or patient outputs and fetch terms for it. A failed fetch becomes an
 * ErrorOutcome, and an Unknown details state throws.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import app.flow.advanceToNextStep
import eh0.AppointmentType
import app.appointment.booking.AppointmentBookingFlowStep
import clinic.ClinicTermsFetcher
import flows.Flow2
import logging.Loggable
import logging.loggable

class AcceptTermsStepHandler(
    private val fetchClinicTerms: ClinicTermsFetcher,
) : Loggable by loggable() {

    /**
     * Returns the AcceptTerms prompt, an advance to ConfirmAppointment, or an ErrorOutcome,
     * depending on the incoming step and the outputs already in the registry.
     */
    suspend fun handle(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>,
    ): FlowStepResult {
        // Re-entry after the user answered the terms prompt: the answer is added to the registry
        // so later steps can read it.
        if (initialStepWithOutput.step is AppointmentBookingFlowStep.AcceptTerms) {
            val stepOutputsRegistry: StepOutputsRegistry = state
                .stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)
            return flow.advanceToNextStep(
                AppointmentBookingFlowStep.ConfirmAppointment,
                stepOutputsRegistry,
            )
        }
        // First pass: the registry is passed on as is, and nothing is added to it here.
        val stepOutputsRegistry: StepOutputsRegistry = state.stepOutputsRegistry
        val serviceTypeSelection: AppointmentBookingFlowStep.SelectAppointmentType.Selected =
            stepOutputsRegistry
                .requireOutput(AppointmentBookingFlowStep.SelectAppointmentType)
        // Only Online falls through to the terms lookup; Clinic and Home return right away.
        when (serviceTypeSelection.appointmentType) {
            AppointmentType.Clinic, AppointmentType.Home -> return flow
                .advanceToNextStep(
                    AppointmentBookingFlowStep.ConfirmAppointment,
                    stepOutputsRegistry,
                )
            AppointmentType.Online -> Unit
        }
        val detailsOutput: AppointmentBookingFlowStep.ConfirmAppointment.Details.Output =
            stepOutputsRegistry.requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.Details)
        // The fetch id depends on the details state. Pending or Unscheduled bookings use a patient
        // id, which comes from the Custom pricing result itself or, for Fixed pricing, from
        // PatientSelection. A Scheduled booking uses the details state's own id.
        val fetchClinicTermsId: Long =
            when (val detailsState: AppointmentBookingFlowStep.ConfirmAppointment.Details.State =
                detailsOutput.state) {
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Pending,
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Unscheduled,
                -> {
                    val pricingOutput: AppointmentBookingFlowStep.ConfirmAppointment.Pricing.Result =
                        stepOutputsRegistry
                            .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.Pricing)
                    when (pricingOutput) {
                        is AppointmentBookingFlowStep.ConfirmAppointment.Pricing.Result.Custom -> {
                            pricingOutput.patient.id
                        }
                        is AppointmentBookingFlowStep.ConfirmAppointment.Pricing.Result.Fixed -> {
                            val patientSelection: AppointmentBookingFlowStep.ConfirmAppointment.PatientSelection.Output =
                                stepOutputsRegistry
                                    .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.PatientSelection)
                            patientSelection.patient.id
                        }
                    }
                }
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Scheduled -> {
                    detailsState.id
                }
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Unknown -> {
                    // error() throws IllegalStateException, so an Unknown details state aborts
                    // handle instead of producing an outcome.
                    error("This step must not be used with current $detailsState")
                }
            }
        // The return inside getOrElse leaves handle itself, so a failed fetch yields ErrorOutcome
        // and skips the prompt and the advance below.
        val clinicTerms: String =
            fetchClinicTerms
                .fetch(fetchClinicTermsId)
                .getOrElse { e: Throwable ->
                    return FlowStepResult.FlowStepOutcome.ErrorOutcome(
                        cause = e,
                    )
                }
        // Blank terms need no acceptance, so the flow goes straight on to the summary.
        if (clinicTerms.isNotBlank()) {
            // The terms text becomes the step input. The registry goes out unchanged because
            // acceptance is recorded on the re-entry branch above.
            return FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
                step = AppointmentBookingFlowStep.AcceptTerms,
                stepInput = clinicTerms
                    .let(AppointmentBookingFlowStep.AcceptTerms::Terms),
                stepOutputsRegistry = stepOutputsRegistry,
            )
        }
        return flow.advanceToNextStep(
            AppointmentBookingFlowStep.ConfirmAppointment,
            stepOutputsRegistry,
        )
    }
}
