package doctor.search.domain

import kotlin.Result
import doctors.DoctorModel
import filters.DoctorListParams
import filters.ScopeFilter
import filters.SortOption

/**
 * Loads one page of doctors; a null cysaVanId or mcSpecializationId sends no filter for it.
 */
interface FetchDoctorsUseCase {
    suspend operator fun invoke(
        offset: Int,
        limit: Int,
        scope: ScopeFilter,
        params: DoctorListParams,
        sort: SortOption?,
        cysaVanId: Long? = null,
        mcSpecializationId: Long? = null,
    ): Result<List<DoctorModel>>
}
