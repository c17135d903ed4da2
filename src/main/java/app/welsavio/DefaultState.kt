/*
 * Searches clinics and shows the results: DefaultState builds a ClinicsSearchNewDelegate, which
 * holds the filter, scenario, specialization and loaded rows, and reloads on any change of query,
 * filter or direction. Every load goes through loadData, and the subscription calls back onNext
 * for each page, then onComplete to push the refresh state, whether more can load, and the rows to
 * searchView. The city outlives the screen in SharedPreferences: onCitySelected writes it, and
 * savedCity reads it when the first filter is built. setQuickFilterChecked turns chip tags into
 * filter fields, and showFilter turns those fields back into checked chips.
 */
package app.welsavio

import analytics.AnalyticsTracker
import android.content.SharedPreferences
import di.ComponentsHolder
import me.ondoc.data.models.filters.ClinicsFilterNewModel
import me.ondoc.data.models.filters.FeatureType
import me.ondoc.data.models.filters.WorkingType
import me.ondoc.patient.data.models.vm.ClinicListViewModel
import mvp.BasePresenter
import og0.UserIdProvider
import processing.ActionProcessor
import recycler.TypedItem
import zw.ClinicsSearchScenarioType
import zw.SearchPresenter

/** The clinic search screen's presenter: the search itself is its [clinicsSearchNewDelegate]. */
class DefaultState(
    vm: UserIdProvider,
    @Suppress("UNUSED_PARAMETER") analyticsTracker: AnalyticsTracker,
    cacheStorage: SharedPreferences,
) : BasePresenter<Any>() {

    /**
     * The delegate gets the action processor from ComponentsHolder; the analytics tracker is not
     * handed on.
     */
    val clinicsSearchNewDelegate = ClinicsSearchNewDelegate<Any>(vm, cacheStorage, ComponentsHolder.actionProcessor())
}

/**
 * Searches clinics by the query, the city (kept in [cacheStorage] for the next search), the medical
 * direction and the filter, whose quick filters are switched on the list itself; pages of [PAGE].
 * A clinic picked opens its profile when the patient looks for a clinic, else goes back to the caller.
 */
class ClinicsSearchNewDelegate<V>(
    private val userIdProvider: UserIdProvider,
    private val cacheStorage: SharedPreferences,
    processor: ActionProcessor,
) : SearchPresenter<V, ClinicsFilterNewModel>(processor) {

    /**
     * Starts with the city the last onCitySelected saved, or with no city if none was saved.
     */
    override var filter = ClinicsFilterNewModel(city = savedCity())
    private var scenarioType = ClinicsSearchScenarioType.FIND_MY_CLINIC
    private var onlyMy: Boolean? = null
    /**
     * Id and title of the chosen direction; the id is sent ahead of the filter's own directions.
     */
    private var specialization: Triple<Long, String, List<String>?>? = null
    /**
     * All rows loaded so far, across pages; onClinicSelected looks the picked id up here.
     */
    private var items: List<ClinicListViewModel> = emptyList()
    /**
     * The last page received; its size against PAGE decides whether another page may load.
     */
    private var page: List<ClinicListViewModel> = emptyList()
    /**
     * Set by loadData so that onNext knows whether to append the page or replace the list.
     */
    private var paging = false

    fun setScenarioType(type: ClinicsSearchScenarioType) {
        scenarioType = type
    }

    fun setOnlyMy(isOnlyMy: Boolean) {
        onlyMy = isOnlyMy
    }

    fun setFeatureType(type: FeatureType) {
        filter = filter.copy(featureType = type)
    }

    /**
     * The city is saved before it is applied, so the next screen's filter starts with it.
     */
    fun onCitySelected(city: Triple<Long, String, Int>) {
        cacheStorage.edit().putLong(CITY_ID, city.first).putString(CITY_NAME, city.second).putInt(CITY_SUBWAYS, city.third).apply()
        applyFilter(filter.copy(city = city))
    }

    fun selectSpecialization(specialization: Triple<Long, String, List<String>?>?) {
        this.specialization = specialization
        searchView?.setDirectionTitle(specialization?.second)
        loadData(false)
    }

    fun setQuickFilterChecked(tag: String, isChecked: Boolean) {
        applyFilter(
            when (tag) {
                NEARBY -> filter.copy(isNearby = isChecked)
                // Home call and online share featureType, so checking one clears the other, and
                // unchecking either sets featureType to null.
                HOME_CALL -> filter.copy(featureType = FeatureType.HOUSE_CALL.takeIf { isChecked })
                ONLINE -> filter.copy(featureType = FeatureType.ONLINE.takeIf { isChecked })
                ROUND_THE_CLOCK -> filter.copy(workingType = WorkingType.all_day.takeIf { isChecked })
                else -> throw IllegalArgumentException("Unknown filter tag: $tag")
            }
        )
    }

    /**
     * The filter is replaced, then the city, chips and filter icon are redrawn, then rows reload
     * from offset 0.
     */
    fun applyFilter(filter: ClinicsFilterNewModel) {
        this.filter = filter
        showFilter()
        loadData(false)
    }

    fun onClinicSelected(clinicId: Long) {
        val clinic = items.firstOrNull { it.id == clinicId } ?: return
        // Only the address text goes along; both coordinates are null.
        val address = Triple<Double?, Double?, String?>(null, null, clinic.address)
        if (scenarioType == ClinicsSearchScenarioType.FIND_MY_CLINIC) {
            searchView?.openSyneTec(clinic.id to clinic.name, address)
        } else {
            searchView?.returnClinicResult(clinic.id to clinic.name, address, clinic.logo)
        }
    }

    /** An empty query searches nothing while the patient looks for a clinic: the prompt shows. */
    override fun onQueryChanged() {
        // In the other scenario an empty query still runs a search.
        if (query.isEmpty() && scenarioType == ClinicsSearchScenarioType.FIND_MY_CLINIC) {
            items = emptyList()
            searchView?.showItems(items)
        } else {
            loadData(false)
        }
    }

    override fun loadData(isPaging: Boolean) {
        // A paging request after a short page is dropped: with PAGE 20, a last page of 13 rows
        // means the end was reached.
        if (isPaging && page.size < PAGE) return
        paging = isPaging
        searchView?.setRefreshState(true, null)
        // The location is sent only while the nearby filter is on.
        val location = location.takeIf { filter.isNearby }
        // With specialization 7 and filter directions [3], [7, 3] is sent; an empty list is sent
        // as null.
        val directions = listOfNotNull(specialization?.first) + filter.directions.map { it.first }
        // The offset is the count of rows held when paging, else 0; onlyMy wins when set, and a
        // false isOnlyMy is sent as null.
        val found = ComponentsHolder.patientEndpoints.searchClinics(
            query, filter.city?.first, directions.ifEmpty { null }, filter.featureType?.name, filter.workingType?.name,
            location?.latitude, location?.longitude, onlyMy ?: isOnlyMy.takeIf { it }, if (isPaging) items.size else 0, PAGE,
        )
        // The subscription joins the presenter's disposables, and this presenter observes it
        // through onNext, onComplete and onError.
        addDisposable(subscribe(found.toFlowable(), this))
    }

    @Suppress("UNCHECKED_CAST")
    override fun onNext(result: List<TypedItem>) {
        // Every item is taken as a ClinicListViewModel; the elements themselves are not checked by
        // the cast.
        page = result as List<ClinicListViewModel>
        // When paging, 20 rows held plus a page of 20 gives 40; otherwise the page replaces the
        // list.
        items = if (paging) items + page else page
    }

    override fun onComplete() {
        searchView?.setRefreshState(false, null)
        // Only a full page lets more load: a page of 20 enables it, while 19 disables it.
        searchView?.setCanLoadMore(page.size == PAGE)
        searchView?.showItems(items)
    }

    override fun onError(error: Throwable) {
        searchView?.setRefreshState(false, error)
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        val findsOwn = scenarioType == ClinicsSearchScenarioType.FIND_MY_CLINIC
        searchView?.setCityVisible(true)
        searchView?.setAddClinicVisible(findsOwn)
        searchView?.setShowSubways(true)
        searchView?.setDirectionTitle(specialization?.second)
        showFilter()
        // On a restart the rows kept here are shown again without a reload; on the first start
        // none are shown here.
        if (!isFirstStart) searchView?.showItems(items)
    }

    private fun showFilter() {
        searchView?.showCity(filter.city?.second)
        searchView?.setQuickFilters(
            listOf(
                NEARBY to filter.isNearby,
                HOME_CALL to (filter.featureType == FeatureType.HOUSE_CALL),
                ONLINE to (filter.featureType == FeatureType.ONLINE),
                ROUND_THE_CLOCK to (filter.workingType == WorkingType.all_day),
            )
        )
        searchView?.updateFilterIcon(filter.isOn)
    }

    /**
     * A city counts as saved only when its name is; a missing id or subway count then falls back
     * to 0.
     */
    private fun savedCity(): Triple<Long, String, Int>? =
        cacheStorage.getString(CITY_NAME, null)?.let { Triple(cacheStorage.getLong(CITY_ID, 0), it, cacheStorage.getInt(CITY_SUBWAYS, 0)) }

    private companion object {
        /**
         * Rows asked for per request, and the size a page must reach for another to be asked.
         */
        const val PAGE = 20
        const val NEARBY = "search_filter_tag::nearby"
        const val HOME_CALL = "search_filter_tag::home_call"
        const val ONLINE = "search_filter_tag::online_consultation"
        const val ROUND_THE_CLOCK = "search_filter_tag::round_the_clock"
        const val CITY_ID = "clinics_search_city_id"
        const val CITY_NAME = "clinics_search_city_name"
        const val CITY_SUBWAYS = "clinics_search_city_subways"
    }
}
