/*
 * Contract for clinic groups that offer the opinion service, optionally narrowed by doctor.
 */
package doctor.opinion.domain

import clinics.ClinicGroup

interface FetchClinicGroupsWithOpinionServiceUseCase {

    suspend fun fetchClinicGroups(doctorId: Long?): Result<List<ClinicGroup>>
}
