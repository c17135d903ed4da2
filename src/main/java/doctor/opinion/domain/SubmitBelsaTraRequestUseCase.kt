/*
 * Contract for submitting a request for a doctor and service.
 */
package doctor.opinion.domain

import opinions.OpinionDetails

interface SubmitBelsaTraRequestUseCase {
    suspend operator fun invoke(doctorId: Long, serviceId: Long): Result<OpinionDetails>
}
