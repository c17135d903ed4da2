package doctor.search.domain

import app.doctor.search.DoctorSearchStore
import app.doctor.search.ResultTarget
import app.doctor.search.currentFilterState
import app.doctor.search.haveCountriesLoaded
import app.doctor.search.toListParams
import app.doctor.search.OnFilterApplied
import doctors.DoctorModel
import filters.DoctorListParams
import filters.ScopeFilter
import java.time.ZoneId

/** The request filters of the found doctors' state: the quick filters, and the filter applied once it has loaded. */
interface DoctorSearchUseCase {
    fun params(state: DoctorSearchStore.DoctorSearchState, zoneId: ZoneId): DoctorListParams
}

class DoctorSearchUseCaseImpl() : DoctorSearchUseCase {
    /** As the module builds it; the zone comes with each call, so neither is kept. */
    constructor(endpoints: me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints, timeZoneProvider: app.ui.TimeZoneProvider) : this()

    override fun params(state: DoctorSearchStore.DoctorSearchState, zoneId: ZoneId): DoctorListParams {
        val params = if (state.haveCountriesLoaded()) {
            state.currentFilterState()
        } else {
            OnFilterApplied(state.miniFilterState, NO_SECONDARY).toListParams()
        }
        return params.copy(timeZone = zoneId)
    }
}

private val NO_SECONDARY = filters.SecondaryFiltersListState(
    false, doctorsearch.model.ExperienceFilter.Any, false, doctorsearch.model.AgeFilter.None,
    false, emptyList(), false, doctorsearch.model.GenderFilter.First,
)

/** The paging of the found doctors: where the next page starts, none after a short page. */
interface PagedSearch {
    fun nextOffset(loaded: Int, lastPageSize: Int, pageSize: Int): Int?
}

class PagedSearchImpl() : PagedSearch {
    /** As the module builds it; paging needs neither. */
    constructor(endpoints: me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints, timeZoneProvider: app.ui.TimeZoneProvider) : this()

    override fun nextOffset(loaded: Int, lastPageSize: Int, pageSize: Int): Int? =
        loaded.takeIf { lastPageSize >= pageSize }
}

/** Where the doctors of a search result are found: the query the picked item is found by, and the picked doctor alone. */
interface SearchDataSource {
    fun scopeOf(target: ResultTarget): ScopeFilter
    fun narrow(target: ResultTarget, doctors: List<DoctorModel>): List<DoctorModel>
}

class SearchDataSourceImpl() : SearchDataSource {
    /** As the module builds it; the query goes out with the doctors' request. */
    constructor(endpoints: me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints) : this()

    override fun scopeOf(target: ResultTarget): ScopeFilter = when (target) {
        is ResultTarget.Doctor -> ScopeFilter.Query(target.name)
        is ResultTarget.Group -> ScopeFilter.Query(target.title)
    }

    override fun narrow(target: ResultTarget, doctors: List<DoctorModel>): List<DoctorModel> = when (target) {
        is ResultTarget.Doctor -> doctors.filter { it.id == target.doctorId }
        is ResultTarget.Group -> doctors
    }
}

/** The first pages found, by their request: a filter set again shows its doctors at once. */
interface SearchCache {
    operator fun get(params: DoctorListParams): List<DoctorModel>?
    operator fun set(params: DoctorListParams, doctors: List<DoctorModel>)
}

class SearchCacheImpl() : SearchCache {
    /** As the module builds it; the cache keeps pages already loaded. */
    constructor(endpoints: me.ondoc.patient.libs.network.doctorsearch.data.DoctorSearchEndpoints) : this()

    private val pages = mutableMapOf<DoctorListParams, List<DoctorModel>>()

    override fun get(params: DoctorListParams): List<DoctorModel>? = pages[params]

    override fun set(params: DoctorListParams, doctors: List<DoctorModel>) {
        pages[params] = doctors
    }
}
