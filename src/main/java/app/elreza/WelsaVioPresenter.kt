/*
 * Presents a searchable clinic list limited to a chosen city, on top of ClinicsListPresenter. A
 * city picked in city search updates the view and query. The search then reruns at once, or, if
 * the presenter isn't started, pendingQuery makes start() reset the list and search after
 * super.start(). The query and city are saved into and read back from the state map.
 */
package app.elreza

import actions.ActionProcessor
import mvp.getView
import citysearch.CitySearchListener
import clinicslist.ClinicsListPresenter
import io.reactivex.Flowable
import location.defaultSearchCity
import me.ondoc.data.wrappers.ClinicWrapperType
import me.ondoc.platform.config.WelsaVioFilters
import mvp.ListDataSource
import mvp.SearchListener
import mvp.ViewState
import recycler.SelectionMode
import repository.ClinicRepository

class WelsaVioPresenter<View : WelsaVioView>(
    usecases: ClinicRepository,
    processor: ActionProcessor,
) : ClinicsListPresenter<View>(usecases, processor), SearchListener, CitySearchListener {
    override val wrapperType = ClinicWrapperType.SEARCH
    private var query: String? = null
    private var pendingQuery = false

    val selectionMode = SelectionMode.SINGLE

    /**
     * Pair of city ID and name; an ID of -1 means no city, and cityId then yields null.
     */
    private var selectedCity: Pair<Long, String> = defaultSearchCity()

    override fun bind(view: Any) {
        super.bind(view)

        this.view?.setItemSelectionMode(selectionMode)
    }

    override fun getState(): HashMap<String, Any?> {
        val state = super.getState()
        state[QUERY_OUT_STATE] = query
        state[SEARCH_CITY_ID_OUT_STATE] = selectedCity
        return state
    }

    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        state?.let {
            // Goes through updateQuery so an empty saved query becomes null. The cast expects the
            // Pair written by getState.
            updateQuery(state[QUERY_OUT_STATE] as String?)
            selectedCity = state[SEARCH_CITY_ID_OUT_STATE] as Pair<Long, String>
        }
    }

    override fun start() {
        // A city change that arrived while stopped resets the list before super.start(), so the
        // search below starts from the first page.
        if (pendingQuery) {
            setListState(initialListState())
        }

        super.start()

        view?.onCityChanged(selectedCity.first)
        view?.setCityName(selectedCity)

        if (pendingQuery) {
            pendingQuery = false

            // A null query is passed as "", which updateQuery turns back into null.
            onSearch(query ?: "")
        }
    }

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)

        updateLocationFilter()
    }

    /**
     * The search container is shown only when the config enables the Location filter.
     */
    private fun updateLocationFilter() {
        view?.setSearchContainerVisible(jsonConfig.hasWelsaVioFilters(
                WelsaVioFilters.Location))
    }

    override fun onSearch(query: String) {
        setListState(initialListState())
        updateQuery(query)

        loadData(false)
    }

    private fun updateQuery(value: String?) {
        // Null and empty are both stored as null, so no query and "" count the same in
        // countSearchResults.
        this.query = if (value.isNullOrEmpty()) null else value
    }

    /**
     * Counts clinics for the current city ID, which is null when no city is selected, and the
     * current query.
     */
    override fun countSearchResults(withOffset: Boolean): Flowable<Int> =
        clinicRepository().countClinics(withOffset, cityId, query, true)

    /**
     * Only the ID and name of the triple are kept; its third element is ignored.
     */
    override fun onSearchCityChanged(city: Triple<Long, String, *>, query: String) {
        selectedCity = city.first to city.second

        view?.onCityChanged(selectedCity.first)
        view?.setCityName(selectedCity)
        updateQuery(query)

        // Searching needs a started presenter, so otherwise the search is deferred to start().
        if (isStarted) {
            onSearch(query)
        } else {
            pendingQuery = true
        }
    }

    override fun onGoToCitySearch() {
        getView()?.openCitySearch()
    }

    // -1 stands for no selected city
    val cityId: Long?
        get() = if (selectedCity.first == -1L) null else selectedCity.first

    companion object {
        private const val QUERY_OUT_STATE = "QUERY_OUT_STATE"
        private const val SEARCH_CITY_ID_OUT_STATE = "SEARCH_CITY_ID_OUT_STATE"
    }
}
