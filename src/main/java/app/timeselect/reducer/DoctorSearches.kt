package app.timeselect.reducer

import doctor.search.domain.FetchDoctorsUseCase
import filters.DoctorListParams
import filters.ScopeFilter
import me.ondoc.patient.libs.network.PagedList
import schedule.DoctorDto

/**
 * The doctors whose name holds [query], of the clinic where one is named, a page of [count] (or
 * [PAGE]) at a time from [start]; [doctor] other than null keeps only that doctor. The direction
 * and specializations are not among the doctors' search's filters.
 */
suspend fun FetchDoctorsUseCase.search(
    query: String,
    clinic: Long?,
    direction: Long?,
    specializations: List<Long>,
    doctor: Long?,
    start: Int?,
    count: Int?,
): PagedList<DoctorDto> = pages(start, count, doctor) { offset, limit ->
    invoke(offset, limit, ScopeFilter.Query(query), DoctorListParams(), null).getOrThrow()
        .filter { clinic == null || clinic in it.clinicIds }
}

/**
 * The doctors a course's request asks for: by [fullName] where one is typed, else all. The type,
 * comment, services and filter are not among the doctors' search's filters.
 */
suspend fun FetchDoctorsUseCase.fetchDoctors(
    fullName: String,
    type: String?,
    comment: String?,
    serviceIds: List<Long>,
    filter: String?,
    paginationRequest: Int?,
    useStatePreservingVersion: Boolean?,
): PagedList<DoctorDto> = pages(paginationRequest, null, null) { offset, limit ->
    val scope = if (fullName.isBlank()) ScopeFilter.All else ScopeFilter.Query(fullName)
    invoke(offset, limit, scope, DoctorListParams(), null).getOrThrow()
}

private suspend fun pages(
    start: Int?,
    count: Int?,
    doctor: Long?,
    load: suspend (offset: Int, limit: Int) -> List<doctors.DoctorModel>,
): PagedList<DoctorDto> {
    val list = PagedList(count ?: PAGE) { offset, limit ->
        load(offset + (start ?: 0), limit).filter { doctor == null || it.id == doctor }.map { DoctorDto(it.id, it.name) }
    }
    list.loadNextPage()
    return list
}

private const val PAGE = 20
