package doctor.search.domain

import kotlin.Result
import config.ApiBaseUrl
import entities.AppointmentType
import entities.OpinionSpecializationItem
import entities.toKey
import logging.Loggable
import logging.createLogger
import mappers.toOpinionSpecializationItem
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import usecase.BaseUseCase

/**
 * Fetches specializations and builds each item with the configured base URL.
 */
class FetchSpecializationsUseCaseImpl(
    private val doctorSearchEndpoints: DoctorSearchEndpoints,
    private val baseUrl: ApiBaseUrl,
) : FetchSpecializationsUseCase, BaseUseCase(), Loggable by createLogger() {

    override suspend fun fetchSpecializations(
        offset: Int,
        limit: Int,
        searchQuery: String,
        clinicIds: List<Long>,
        onlyVisitedClinics: Boolean,
        cysaVanId: Long?,
        scheduleGroupTags: List<String>,
        appointmentTypes: List<AppointmentType>,
    ): Result<List<OpinionSpecializationItem>> = safeCall {
        // A single cysaVanId is wrapped into programIds, and null sends no program filter.
        // Empty clinicIds and scheduleGroupTags lists are passed as they are, not turned into
        // null. Each item is mapped with baseUrl.value.
        doctorSearchEndpoints
            .getSpecializations(
                offset = offset,
                limit = limit,
                query = searchQuery.ifBlank { null },
                clinicIds = clinicIds,
                directClinicIds = null,
                // Only sent when set; false is left out of the request.
                onlyVisitedClinics = onlyVisitedClinics.takeIf { it },
                forSis = null,
                programIds = cysaVanId?.let { listOf(cysaVanId) },
                appointmentTypes = appointmentTypes.map { it.toKey() },
                scheduleGroupTags = scheduleGroupTags,
            )
            .map { specialization ->
                specialization.toOpinionSpecializationItem(
                    baseUrl = baseUrl.value,
                )
            }
    }
}
