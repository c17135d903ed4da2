/*
 * Builds the input for the final success screen once a booking has gone through. The success step
 * is terminal, so being asked to handle its own output throws. Otherwise the ConfirmAppointment
 * output must be Available. Its id is used to fetch event details, which give the confirmation
 * status and the isPaymentRequired flag. These are then merged with earlier step outputs into
 * AppointmentBookingSuccess.Output. Which outputs supply times, names, price and patient depends
 * on the details state and the pricing kind, using the same field mapping as
 * AppointmentSummaryStepHandler plus eventScreenArgs, eventStatus, deferredType and vatEnabled.
 */
package app.appointment.steps

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.StepOutputsRegistry
import appointment.state.EventStatus
import app.appointment.booking.AppointmentBookingFlowStep
import booking.EventScreenArgs
import event.AppointmentStatus
import event.EventModel
import eventdetails.EventDetailsFetcher
import flows.Flow2
import logging.Loggable
import logging.loggable
import payment.DeferredType

class AppointmentBookingSuccessStepHandler(
    private val fetchEventDetails: EventDetailsFetcher,
) : Loggable by loggable() {

    suspend fun handle(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>,
    ): FlowStepResult {
        // The success screen ends the flow, so a handled output for it is treated as misuse and
        // error() throws IllegalStateException.
        if (initialStepWithOutput.step is AppointmentBookingFlowStep.AppointmentBookingSuccess) {
            val stepOutputsRegistry: StepOutputsRegistry = state
                .stepOutputsRegistry
                .withStepOutput(initialStepWithOutput)
            error("This is a terminal step, it must not be handled")
        }
        val stepOutputsRegistry: StepOutputsRegistry = state.stepOutputsRegistry
        val summarySelection: AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput =
            stepOutputsRegistry
                .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment)
        // Among the shown handlers, only AppointmentPaymentStepHandler advances here, and only for
        // Available, so reaching this with Unavailable throws.
        val success: AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput.Available = when (
            summarySelection
        ) {
            is AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput.Available -> {
                summarySelection
            }
            AppointmentBookingFlowStep.ConfirmAppointment.FlowStepOutput.Unavailable -> {
                error(
                    "This step must not be used with current $summarySelection as booking success is not possible if booking is unavailable",
                )
            }
        }
        // The return inside getOrElse exits handle with ErrorOutcome when the fetch fails, before
        // any output is built.
        val eventDetails: EventModel =
            fetchEventDetails
                .fetch(success.id, null)
                .getOrElse { e: Throwable ->
                    return FlowStepResult.FlowStepOutcome.ErrorOutcome(
                        cause = e,
                    )
                }
        // Every status except the two request statuses counts as Confirmed. For example,
        // REQUEST_TO_PATIENT gives AwaitingConfirmation and any other status gives Confirmed.
        val eventStatus: EventStatus =
            if (
                eventDetails.status !in listOf(
                    AppointmentStatus.REQUEST_FROM_PATIENT,
                    AppointmentStatus.REQUEST_TO_PATIENT,
                )
            ) {
                EventStatus.Confirmed
            } else {
                EventStatus.AwaitingConfirmation
            }
        // Screen args are taken from the details output whatever its state, so every branch below
        // shares them.
        val detailsOutput: AppointmentBookingFlowStep.ConfirmAppointment.Details.Output =
            stepOutputsRegistry
                .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.Details)
        val eventScreenArgs: EventScreenArgs =
            detailsOutput
                .screenArgs
        // findOutput may return null. With the shown payment handler, a payment output is recorded
        // only when the summary was deferred and the user went through the payment step; otherwise
        // deferredType is null.
        val defaultPaymentOutput: AppointmentBookingFlowStep.AppointmentPayment.FlowStepOutput? =
            stepOutputsRegistry
                .findOutput(AppointmentBookingFlowStep.AppointmentPayment)
        val paymentDeferredType: DeferredType? =
            defaultPaymentOutput
                ?.deferralType
        // The step input is chosen by details state, and the registry is passed on unchanged.
        return FlowStepResult.FlowStepOutcome.UserHandleRequiredOutcome(
            step = AppointmentBookingFlowStep.AppointmentBookingSuccess,
            stepInput = when (
                val detailsState: AppointmentBookingFlowStep.ConfirmAppointment.Details.State = stepOutputsRegistry
                    .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.Details)
                    .state
            ) {
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Scheduled -> {
                    // Scheduled bookings take all appointment data from the details state itself,
                    // including names from its patient.
                    AppointmentBookingFlowStep.AppointmentBookingSuccess.Output(
                        eventScreenArgs = eventScreenArgs,
                        startDateTime = detailsState
                            .startTime,
                        endDateTime = detailsState
                            .endTime,
                        type = detailsState
                            .appointmentType,
                        firstName = detailsState
                            .patient
                            .firstName,
                        lastName = detailsState
                            .patient
                            .lastName,
                        price = detailsState
                            .price,
                        comment = detailsState
                            .comment,
                        patient = detailsState
                            .patientDetails,
                        doctor = detailsState
                            .doctor,
                        eventStatus = eventStatus,
                        deferredType = paymentDeferredType,
                        vatEnabled = eventDetails.isPaymentRequired,
                    )
                }
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Pending,
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Unscheduled,
                -> {
                    // Pending or Unscheduled bookings combine the selected type, the selected time
                    // and the pricing result, each of which must already be in the registry.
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
                            // Custom pricing carries its own names, comment and patient.
                            AppointmentBookingFlowStep.AppointmentBookingSuccess.Output(
                                eventScreenArgs = eventScreenArgs,
                                startDateTime = scheduleOutput
                                    .start,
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
                                eventStatus = eventStatus,
                                deferredType = paymentDeferredType,
                                vatEnabled = eventDetails.isPaymentRequired,
                            )
                        }
                        is AppointmentBookingFlowStep.ConfirmAppointment.Pricing.Result.Fixed -> {
                            // Fixed pricing takes names from the Contact output and the patient
                            // from PatientSelection, and uses price and comment from the pricing
                            // result.
                            val contactOutput: AppointmentBookingFlowStep.ConfirmAppointment.Contact.Output =
                                stepOutputsRegistry
                                    .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.Contact)
                            val patientSelection: AppointmentBookingFlowStep.ConfirmAppointment.PatientSelection.Output =
                                stepOutputsRegistry
                                    .requireOutput(AppointmentBookingFlowStep.ConfirmAppointment.PatientSelection)
                            AppointmentBookingFlowStep.AppointmentBookingSuccess.Output(
                                eventScreenArgs = eventScreenArgs,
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
                                eventStatus = eventStatus,
                                deferredType = paymentDeferredType,
                                vatEnabled = eventDetails.isPaymentRequired,
                            )
                        }
                    }
                }
                is AppointmentBookingFlowStep.ConfirmAppointment.Details.State.Unknown -> {
                    // An Unknown details state throws IllegalStateException rather than yielding a
                    // success screen.
                    error("This step must not be used with current $detailsState")
                }
            },
            stepOutputsRegistry = stepOutputsRegistry,
        )
    }
}
