/*
 * Declares a suspending lookup of aggregated services for a specialization, clinic group and
 * optional doctor id.
 */
package doctor.opinion.domain

import services.AggregatedService

interface AvailableOpinionServicesUseCase {
    suspend operator fun invoke(
        specializationId: SpecializationId,
        clinicGroupId: ClinicGroupId,
        doctorId: Long?,
    ): Result<List<AggregatedService>>
}
