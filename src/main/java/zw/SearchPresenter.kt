package zw

import app.location.DefaultLocation
import me.ondoc.data.models.filters.FilterNewModel
import mvp.ListDataSource
import mvp.ListView
import presentation.BasePresenter
import processing.ActionProcessor
import recycler.TypedItem

/** What a clinic search looks for. */
typealias ClinicsSearchScenarioType = welsavio.WelsaVioType

/** A search screen: its list, its filter and, for clinics, the city, direction and quick filters. */
interface SearchView<F : FilterNewModel> : ListView<TypedItem> {
    /** The full filter screen opens with [filter]. */
    fun onFilterSelected(filter: F)

    fun updateFilterIcon(isFilterOn: Boolean)

    fun disconnectGoogleApi()

    fun onModelChanged(model: Unit)

    fun showCity(city: String?)

    fun setCityVisible(show: Boolean)

    fun openCitySearch()

    fun setAddClinicVisible(show: Boolean)

    fun setDirectionTitle(title: String?)

    /** The quick filters by tag, each with whether it is on. */
    fun setQuickFilters(quickFilters: List<Pair<String, Boolean>>)

    fun setQuickFiltersVisible(show: Boolean)

    fun setShowSubways(showSubways: Boolean)

    /** The clinic's profile opens. */
    fun openSyneTec(clinic: Pair<Long, String>, address: Triple<Double?, Double?, String?>)

    /** The clinic goes back to the screen that asked for one. */
    fun returnClinicResult(clinic: Pair<Long, String>, address: Triple<Double?, Double?, String?>, avatar: String?)
}

/**
 * A search by a query and a filter [F]: a new query or filter loads the first page again, paging
 * loads the next; the user's location is kept for the searches that use it.
 */
abstract class SearchPresenter<V, F : FilterNewModel>(processor: ActionProcessor) :
    BasePresenter<V, List<TypedItem>>(processor), ListDataSource<TypedItem, V> {

    protected var query: String = ""
        private set
    protected var isOnlyMy: Boolean = false
        private set
    var location: DefaultLocation? = null
        private set

    abstract var filter: F

    @Suppress("UNCHECKED_CAST")
    protected val searchView: SearchView<F>? get() = view as? SearchView<F>

    /** The screen starts; [isOnlyMy] limits the search to the patient's own. */
    open fun onStart(isOnlyMy: Boolean) {
        this.isOnlyMy = isOnlyMy
    }

    fun onSearch(query: String) {
        if (query == this.query) return
        this.query = query
        onQueryChanged()
    }

    /** The query changed: by default the search runs again. */
    open fun onQueryChanged() = loadData(false)

    fun onFilterClicked() {
        searchView?.onFilterSelected(filter)
    }

    fun setUserLocation(location: DefaultLocation?) {
        this.location = location
    }
}
