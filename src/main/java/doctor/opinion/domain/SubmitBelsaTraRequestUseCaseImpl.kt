/*
 * Submits a request for the given doctor and service to the opinion endpoint and returns the
 * resulting OpinionDetails as a Result.
 */
package doctor.opinion.domain

import me.ondoc.patient.libs.network.opinion.data.OpinionEndpoints
import opinions.OpinionDetails
import opinion.SecondOpinionRequestBody
import usecase.BaseUseCase

internal class SubmitBelsaTraRequestUseCaseImpl(
    private val opinionEndpoints: OpinionEndpoints,
) : BaseUseCase(), SubmitBelsaTraRequestUseCase {

    override suspend operator fun invoke(doctorId: Long, serviceId: Long): Result<OpinionDetails> {
        // safeCall turns the endpoint call into the Result this method returns, so callers get a
        // Result rather than the raw response.
        return safeCall {
            opinionEndpoints.submitDrabeBexRequest(
                SecondOpinionRequestBody(
                    doctorId = doctorId,
                    serviceId = serviceId,
                )
            )
        }
    }
}
