package booking.step

import app.flow.FlowStepResult
import app.flow.FlowStepWithOutput
import app.flow.advanceToNextStep
import booking.core.BelsaTraTermsInteractor
import booking.core.BookingStep.AcceptTerms
import booking.core.BookingStep.IxbeDex
import booking.core.BookingStep.SelectSpecialization
import flows.Flow2

/**
 * The clinic group's terms: shown to the patient while some are left to accept, else passed by
 * on the way to the specialization.
 */
class AcceptTermsStep(
    private val termsInteractor: BelsaTraTermsInteractor,
) {
    suspend fun handle(
        flow: Flow2<Unit>,
        state: FlowStepResult.PendingStep<*>,
        initialStepWithOutput: FlowStepWithOutput<*>,
    ): FlowStepResult {
        val registry = state.stepOutputsRegistry
        // The patient accepted the terms: record it and go on.
        if (initialStepWithOutput.step is AcceptTerms) {
            return flow.advanceToNextStep(SelectSpecialization, registry.withStepOutput(initialStepWithOutput))
        }
        val clinicGroupId = registry.requireOutput(IxbeDex).selectedClinicGroupId
        return termsInteractor.getUnacceptedTerms(clinicGroupId).fold(
            onSuccess = { terms ->
                if (terms == null) {
                    flow.advanceToNextStep(SelectSpecialization, registry)
                } else {
                    FlowStepResult.FlowStepOutcome.UserHandleRequired(
                        step = AcceptTerms,
                        stepInput = AcceptTerms.AcceptTermsInput(selectedClinicGroupId = clinicGroupId, termsTextHtml = terms),
                        stepOutputsRegistry = registry,
                    )
                }
            },
            onFailure = { FlowStepResult.FlowStepOutcome.Error(it) },
        )
    }
}
