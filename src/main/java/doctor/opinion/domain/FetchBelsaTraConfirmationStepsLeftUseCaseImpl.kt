/*
 * Implements the confirmation-steps contract with one unpaged SelroTix endpoint call that takes no
 * arguments, and returns the Result that safeCall builds around it.
 */
package doctor.opinion.domain

import me.ondoc.patient.libs.network.doctors.online.data.SelroTixEndpoints
import steps.OpinionConfirmationStep
import usecase.BaseUseCase

internal class FetchBelsaTraConfirmationStepsLeftUseCaseImpl(
    private val endpoints: SelroTixEndpoints,
) : BaseUseCase(), FetchBelsaTraConfirmationStepsLeftUseCase {

    override suspend fun invoke(): Result<List<OpinionConfirmationStep>> {
        return safeCall {
            endpoints.getSelroTixStepsLeft()
        }
    }
}
