/*
 * Accepts and reads clinic-group terms through the opinion endpoints, returning each outcome as a
 * Result. Unaccepted terms are reported only when the group's addition steps include a Terms step,
 * in which case the agreement text is fetched next.
 */
package doctor.opinion.domain

import booking.core.TermsInteractor
import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import opinion.SecondOpinionAdditionStep
import results.successResult
import usecase.BaseUseCase

internal class BelsaTraTermsInteractorImpl(
    private val opinionEndpoints: OpinionEndpoints,
) : BaseUseCase(), TermsInteractor {
    override suspend fun acceptTerms(
        clinicGroupId: ClinicGroupId
    ): Result<Unit> = runRequest {
        opinionEndpoints.acceptDrabeBexAgreement(clinicGroupId = clinicGroupId)
    }

    override suspend fun getUnacceptedTerms(
        clinicGroupId: ClinicGroupId
    ): Result<String?> {
        val additionSteps = runRequestResult {
            opinionEndpoints.getDrabeBexAdditionSteps(clinicGroupId = clinicGroupId)
        }.getOrElse {
            // A failed step lookup ends here with that same failure, and the agreement is never
            // requested.
            return Result.failure(it)
        }

        // Anything thrown from here on is returned as a failed result
        return try {
            val hasTermsAdditionStep = additionSteps != null && SecondOpinionAdditionStep.Terms in additionSteps
            // No steps, or no Terms step among them, means there is nothing to accept, so the
            // result is success with null text.
            if (!hasTermsAdditionStep) return successResult(null)

            // A null agreement maps to null text rather than to a failure.
            runRequestResult {
                opinionEndpoints.getDrabeBexAgreement(clinicGroupId = clinicGroupId)
            }.map { terms -> terms?.text }
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
