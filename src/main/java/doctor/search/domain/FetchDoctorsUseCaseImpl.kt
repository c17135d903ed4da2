/*
 * Turns a scope, filter params, an optional sort and two optional ids into one getDoctors call,
 * then rewrites each slot time of every returned doctor with formatTime. The block runs inside
 * safeCall from BaseUseCase, which produces the Result the interface returns. The scope decides
 * the query, clinic and single program fields, while the explicit ids and params fill the rest.
 * Several endpoint arguments are always null here.
 */
package doctor.search.domain

import java.time.format.DateTimeFormatter
import kotlin.Result
import me.ondoc.data.models.DoctorFilter
import me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints
import doctors.DoctorModel
import entities.toKey
import filters.DateFilter
import filters.DoctorListParams
import filters.ScopeFilter
import filters.SortOption
import filters.toAgeParam
import filters.toExperienceParam
import filters.toGenderParam
import filters.toOnlyAvailableParam
import filters.toPriceParam
import logging.Loggable
import logging.createLogger
import mappers.formatTime
import app.ui.TimeZoneProvider
import usecase.BaseUseCase

/**
 * tzProvider supplies the zone that a fixed date filter is converted into before sending, and
 * doctorSearchEndpoints is the only data source called.
 */
class FetchDoctorsUseCaseImpl(
    private val doctorSearchEndpoints: DoctorSearchEndpoints,
    private val tzProvider: TimeZoneProvider,
) : FetchDoctorsUseCase, BaseUseCase(), Loggable by createLogger() {

    /**
     * The cysaVanId argument and a CysaVan scope fill two different fields: the argument becomes
     * the cysaVanIds list, while the scope id goes to the single cysaVanId. For example, a Clinic
     * scope with id 7 and cysaVanId 3 sends clinicScopeId [7], cysaVanIds [3], cysaVanId null and
     * query null. mcSpecializationId likewise becomes a one-element specializationId list, and
     * searchDoctorBySpecialization is always true.
     */
    override suspend operator fun invoke(
        offset: Int,
        limit: Int,
        scope: ScopeFilter,
        params: DoctorListParams,
        sort: SortOption?,
        cysaVanId: Long?,
        mcSpecializationId: Long?,
    ): Result<List<DoctorModel>> = safeCall {
        // Each scope-based field is set only for its own variant: Query sets query, Clinic sets
        // clinicScopeId, CysaVan sets cysaVanId, and the others stay null. A fixed
        // date filter is moved from params.timeZone to the provider's zone and sent as an ISO
        // offset date-time. Other date filters send no date.
        doctorSearchEndpoints
            .getDoctors(
                offset = offset,
                limit = limit,
                query = (scope as? ScopeFilter.Query)?.value,
                appointmentTypes = params
                    .appointmentTypes
                    .map { it.toKey() },
                fixedDate = (params.dateFilter as? DateFilter.Fixed)?.toZoned(
                    zone = tzProvider.zoneId,
                    fromTz = params.timeZone,
                )?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                homePageSectionId = null,
                deepLinkToDoctorId = null,
                gender = params.gender.toGenderParam(),
                specializationId = mcSpecializationId?.let { listOf(mcSpecializationId) },
                clinicIds = null,
                clinicScopeId = (scope as? ScopeFilter.Clinic)?.id?.let { listOf(it) },
                cysaVanIds = cysaVanId?.let { listOf(cysaVanId) },
                searchDoctorBySpecialization = true,
                cysaVanId = (scope as? ScopeFilter.CysaVan)?.id,
                cysaVanPrice = params.priceFrom.toPriceParam(),
                directSpecializationId = null,
                clinicId = null,
                medicineType = null,
                experience = params.experience.toExperienceParam(),
                onlyAvailable = params.ageFilter.toOnlyAvailableParam(),
                age = params.ageFilter.toAgeParam(),
                results = params.spokenLanguages.map { it.key },
                orderType = sort?.let { type ->
                    when (type) {
                        SortOption.Cheapest -> DoctorFilter.SortingType.CHEAPEST
                        SortOption.Closest -> DoctorFilter.SortingType.CLOSEST
                        // Default sends CLOSEST just like Closest, so the two look the same in the
                        // request; a null sort skips the when entirely and sends no orderType.
                        SortOption.Default -> DoctorFilter.SortingType.CLOSEST
                    }
                }?.model,
                wellcomeBonusDept = null,
                medicineId = null,
                bonus = null,
            )
            .map { doctorItem ->
                doctorItem.copy(
                    slots = doctorItem
                        .slots
                        .map { slot ->
                            slot.copy(time = formatTime(slot.time))
                        }
                )
            }
    }
}
