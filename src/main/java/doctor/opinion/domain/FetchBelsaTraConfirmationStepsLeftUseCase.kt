/*
 * Contract for fetching the remaining opinion confirmation steps as a Result.
 */
package doctor.opinion.domain

import steps.OpinionConfirmationStep

interface FetchBelsaTraConfirmationStepsLeftUseCase {

    suspend operator fun invoke(): Result<List<OpinionConfirmationStep>>
}
