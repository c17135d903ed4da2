/*
 * Base presenter for a search filter screen that edits a Filter model and mirrors it to a
 * ComplexFilterView. On viewIsReady it applies the Config visibility flags and then binds the
 * current filter. Subclasses supply config, filter and the load, apply and reset hooks. While
 * nearby mode is on, tempCity and tempSubways hold the city and subway selection, so turning
 * nearby off can restore them. getState saves these, the filter and programId, and restoreState
 * reads them back under the same keys.
 */
package app.search

import io.realm.f1_2
import io.realm.u0_2
import location.DefaultLocation
import me.ondoc.data.models.filters.SearchFilterModel
import me.ondoc.data.models.filters.getSubwaysViewModel
import me.ondoc.data.models.getEmptyCityTriple
import me.ondoc.platform.config.SearchFilterConfig
import presenter.BasePresenter

abstract class SearchFilterPresenter<View : ComplexFilterView<Filter>, Config : SearchFilterConfig, Filter : SearchFilterModel> : BasePresenter<View>(), ComplexFilterContract<View, Filter> {
    abstract val config: Config
    abstract val filter: Filter

    /**
     * The handle is created on the first read of realm; destroy reads it to close it, which also
     * creates it if nothing used it before.
     */
    private val realmLazy: Lazy<u0_2> = f1_2.c()
    val realm: u0_2 get() = realmLazy.value

    /**
     * Starts at -1 until applyFilter or restoreState sets it; only syncProgramId writes it into
     * the filter.
     */
    var programId = -1L

    private var tempCity: Triple<Long, String, Int> = getEmptyCityTriple()
    private var tempSubways = arrayListOf<Pair<Long, String>>()

    /**
     * Subways are shown only when the config allows them and the current city's third value is
     * positive.
     */
    private val shouldShowSubways: Boolean get() = config.showSubways && filter.city.third > 0

    override fun viewIsReady(isFirstStart: Boolean) {
        super.viewIsReady(isFirstStart)
        applyConfig(config)
        bindFilter(filter)
    }

    /**
     * The casts are unchecked: the map must carry all four keys written by getState, with those
     * types, or a cast throws.
     */
    override fun restoreState(state: Map<String, Any?>?) {
        super.restoreState(state)
        state?.let {
            loadFilter(it[FILTER_OUT_STATE] as Filter)
            tempCity = it[TEMP_CITY_OUT_STATE] as Triple<Long, String, Int>
            tempSubways = it[TEMP_SUBWAYS_OUT_STATE] as ArrayList<Pair<Long, String>>
            programId = it[PROGRAM_ID_OUT_STATE] as Long
        }
    }

    override fun getState(): HashMap<String, Any?> = hashMapOf(
        FILTER_OUT_STATE to filter,
        TEMP_CITY_OUT_STATE to tempCity,
        TEMP_SUBWAYS_OUT_STATE to tempSubways,
        PROGRAM_ID_OUT_STATE to programId
    )

    override fun destroy() {
        realm.close()
        super.destroy()
    }

    open fun showFilter() {
        getView()?.showFilterState(filter)
    }

    open fun onGoToCitySearch() {
        getView()?.resetFilters()
    }

    open fun onNearbyClick() {
        // If nearby is already on, the click turns it off; otherwise only the view's showNothing
        // is called.
        if (filter.isNearby) setNearby(false)
        else getView()?.showNothing()
    }

    fun resetSelection() {
        // Drops the city and subway backup kept for nearby mode before the subclass resets the
        // filter.
        tempCity = getEmptyCityTriple()
        tempSubways = arrayListOf()
        resetFilter()
    }

    abstract fun resetFilter()

    open fun setWithAdults(withAdults: Boolean) {
        // Choosing adults clears the children age, while setChildrenAge below forces withAdults to
        // false, so at most one of the two is set.
        applyWithAdults(withAdults)
        applyChildrenAge(null)
        getView()?.showAgeFilter(withAdults, null)
    }

    abstract fun applyWithAdults(withAdults: Boolean)

    open fun setChildrenAge(patientChildrenAge: Int?) {
        applyChildrenAge(patientChildrenAge)
        applyWithAdults(false)
        getView()?.showAgeFilter(false, patientChildrenAge)
    }

    abstract fun applyChildrenAge(patientChildrenAge: Int?)

    abstract fun loadFilter(filter: Filter)
    open fun applyFilter(filter: Filter) {
        loadFilter(filter)
        // Unlike restoreState, which calls loadFilter alone, this also takes programId from the
        // applied filter.
        programId = filter.programId
    }

    open fun applyConfig(config: Config) {
        getView()?.let {
            it.setHomeCallVisible(config.showPatients)
            it.setChatVisible(config.showCities)
            it.setCityVisible(config.showSubways)
        }
    }

    open fun bindFilter(filter: Filter) {
        getView()?.let {
            // In nearby mode both controls are hidden; otherwise setCityVisible follows
            // shouldShowSubways rather than a config flag alone.
            if (!filter.isNearby) {
                it.showCityName(filter.city.second)
                it.setChatVisible(config.showCities)
                it.showSubways(filter.getSubwaysViewModel())
                it.setCityVisible(shouldShowSubways)
            } else {
                it.setChatVisible(false)
                it.setCityVisible(false)
            }
            it.showNearby(filter.isNearby)
        }
    }

    open fun updateSubways() {
        getView()?.showCityAndSubways(filter.city.first, filter.subways)
    }

    /**
     * set city to edit view, if city changed clear all subways from filter
     */
    open fun setCity(city: Triple<Long, String, Int>?) {
        // A null city becomes the empty city triple; a different city id clears the subways, while
        // the same id keeps them.
        val newCity = city ?: getEmptyCityTriple()
        val oldCityId = filter.city.first
        filter.city = newCity
        if (newCity.first != oldCityId) setSubways(emptyList())
        getView()?.showCityName(newCity.second)
    }

    open fun setNearby(isNearby: Boolean) {
        filter.isNearby = isNearby
        getView()?.showNearby(isNearby)
        // Turning nearby on copies city and subways into the temp fields, then blanks them in the
        // filter; turning it off clears the coordinates and restores them.
        if (isNearby) {
            getView()?.let {
                it.setChatVisible(false)
                it.setCityVisible(false)
            }
            tempCity = filter.city
            tempSubways = filter.subways

            filter.city = getEmptyCityTriple()
            filter.subways = arrayListOf()
        } else {
            filter.coords = DefaultLocation.emptyCoords()
            if (config.showCities) {
                filter.city = tempCity
                tempCity = getEmptyCityTriple()

                getView()?.let {
                    it.showCityName(filter.city.second)
                    it.setChatVisible(true)
                }
            }
            // shouldShowSubways reads the city just restored, so subways return only if that city
            // qualifies; otherwise tempSubways keeps the saved list.
            if (shouldShowSubways) {
                filter.subways = tempSubways
                tempSubways = arrayListOf()
                getView()?.let {
                    it.showSubways(filter.getSubwaysViewModel())
                    it.setCityVisible(true)
                }
            }
        }
    }

    open fun setSubways(subways: List<Pair<Long, String>>) {
        // Stores a new ArrayList sorted by subway name, so the filter does not share the caller's
        // list.
        filter.subways = ArrayList(subways.sortedWith(SubwayNameComparator()))
        getView()?.showSubways(filter.getSubwaysViewModel())
        getView()?.setCityVisible(shouldShowSubways)
    }

    open fun syncProgramId() {
        filter.programId = programId
    }

    companion object {
        private const val FILTER_OUT_STATE = "FILTER_OUT_STATE"
        private const val TEMP_CITY_OUT_STATE = "TEMP_CITY_OUT_STATE"
        private const val TEMP_SUBWAYS_OUT_STATE = "TEMP_SUBWAYS_OUT_STATE"
        private const val PROGRAM_ID_OUT_STATE = "PROGRAM_ID_OUT_STATE"
    }
}
