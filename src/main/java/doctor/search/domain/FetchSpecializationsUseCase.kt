package doctor.search.domain

import kotlin.Result
import entities.AppointmentType
import entities.OpinionSpecializationItem

interface FetchSpecializationsUseCase {
    /**
     * A blank searchQuery sends no query. A null cysaVanId adds no program filter.
     */
    suspend fun fetchSpecializations(
        offset: Int,
        limit: Int, searchQuery: String,
        clinicIds: List<Long>,
        onlyVisitedClinics: Boolean,
        cysaVanId: Long?,
        scheduleGroupTags: List<String>,
        appointmentTypes: List<AppointmentType>,
    ): Result<List<OpinionSpecializationItem>>
}
