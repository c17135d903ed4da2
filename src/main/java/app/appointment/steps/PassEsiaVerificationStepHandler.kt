package app.appointment.steps

import app.appointment.booking.AppointmentBookingFlowStep.AcceptTerms
import app.appointment.booking.AppointmentBookingFlowStep.PassEsiaVerification
import app.family.PatientVerificationRepository
import app.flow.EmptyStepInput
import app.flow.EmptyStepOutput
import app.flow.FlowStepResult
import app.flow.FlowStepResult.FlowStepOutcome.Error
import app.flow.FlowStepResult.FlowStepOutcome.UserHandleRequired
import app.flow.FlowStepResult.PendingStep
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import flows.Flow2
import logging.Loggable
import logging.createLogger

/**
 * The state services check of the patient before the terms: a patient not verified yet passes it on
 * its screen; its answer is recorded and the flow goes on to the clinic's terms.
 */
class PassEsiaVerificationStepHandler(
    private val patientInteractor: PatientVerificationRepository,
) : Loggable by createLogger() {
    suspend fun handle(
        flow: Flow2<Unit>,
        state: PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>
    ): FlowStepResult {
        // The check was passed: record it and go on to the terms.
        if (initialStepWithOutput.step is PassEsiaVerification) {
            return flow.advanceToNextStep(
                nextStep = AcceptTerms,
                stepOutputsRegistry = state.stepOutputsRegistry.withStepOutput(initialStepWithOutput),
            )
        }
        // A verified patient has passed it already.
        if (patientInteractor.fetchPatientProfile().getOrElse { return Error(it) }.isVerified) {
            return flow.advanceToNextStep(
                nextStep = AcceptTerms,
                stepOutputsRegistry = state.stepOutputsRegistry.withStepOutput(FlowStepWithOutput(PassEsiaVerification, EmptyStepOutput)),
            )
        }
        // Otherwise the user passes the check first; its screen needs no input.
        return UserHandleRequired(
            step = PassEsiaVerification,
            stepInput = EmptyStepInput,
            stepOutputsRegistry = state.stepOutputsRegistry,
        )
    }
}
