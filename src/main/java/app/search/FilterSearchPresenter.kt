/*
 * Drives a paged, filterable search list. Filter changes arrive as diffs (onFilterDiff) or as
 * whole filters (applyFilter), are merged into the subclass's filter, and start a fresh load
 * through createRequest; onComplete then shows items. A nearby filter needs real coordinates, so
 * while only the default ones are known the presenter sets waitingForLocation and defers the load
 * to onLocationUpdated. items, listsSizes, location and both flags pass through getState and
 * restoreState.
 */
package app.search

import account.UserIdProvider
import io.realm.c
import io.realm.u0_2
import io.reactivex.Flowable
import location.DefaultLocation
import logging.Logger
import me.ondoc.data.models.filters.SearchFilterModel
import me.ondoc.data.models.getEmptyCityTriple
import presentation.ScreenOpened
import presentation.load
import processing.ActionProcessor
import recycler.TypedItem

abstract class FilterSearchPresenter<View : FilterSearchView<in Filter>, Filter : SearchFilterModel, Result>(
		private val userLoggedIdProvider: UserIdProvider,
		processor: ActionProcessor
) : ScreenOpened<View, Result>(processor), FilterSearchContract<View, Filter> {

	companion object {
		private const val ITEMS_OUT_STATE = "ITEMS_OUT_STATE"
		private const val FILTER_OUT_STATE = "FILTER_OUT_STATE"
		private const val LOCATION_OUT_STATE = "LOCATION_OUT_STATE"
		private const val LISTS_SIZES_OUT_STATE = "LISTS_SIZES_OUT_STATE"
		private const val WAITING_FOR_LOCATION_OUT_STATE = "WAITING_FOR_LOCATION_OUT_STATE"
		private const val OUT_STATE_IS_ONLY_MY_OUT_STATE = "OUT_STATE_IS_ONLY_MY_OUT_STATE"
	}

	private var isOnlyMy: Boolean = false
	/**
	 * Set while a nearby search is held back for coordinates; viewIsReady shows the waiting state
	 * again on reattach.
	 */
	private var waitingForLocation = false
	private val realm: Lazy<u0_2> = c()

	/**
	 * 40 is only the initial capacity; getState saves every loaded item, as listsSizes counts them.
	 */
	var items = ArrayList<TypedItem>(40)
		private set
	/**
	 * Paging position given to createRequest: loadData(false) resets it to 0 to 0, while
	 * loadData(true) passes the current value, e.g. 20 to 5, unchanged.
	 */
	var listsSizes: Pair<Int, Int> = 0 to 0
	/**
	 * Starts at DefaultLocation.coords(), which the code treats as "no real location yet".
	 */
	private var location = DefaultLocation.coords()

	// ---- Abstract ----

	abstract fun createRequest(listsSizes: Pair<Int, Int>, filter: Filter): Flowable<Result>

	abstract fun getFilter(): Filter

	abstract fun getInitialFilter(): Filter

	abstract fun getQuickFilters(): List<Pair<String, Boolean>>

	abstract fun bindFilter(filter: Filter)

	// ---- Delegate lifespan ----

	override fun viewIsReady(isFirstStart: Boolean) {
		super.viewIsReady(isFirstStart)

		getView()?.setRefreshEnabled(true)
		getView()?.showItems(items)

		updateView()

		if (waitingForLocation) {
			getView()?.showWaitingForLocation()
		}
	}

	override fun destroy() {
		items.clear()
		// Reading realm.value here creates the value if it was never used, then closes it.
		getRealm().close()
		super.destroy()
	}

	// ---- Logic ----

	fun getRealm(): u0_2 = realm.value

	open fun applyDiffToFilter(diff: HashMap<String, Any>) {
		diff.getType()?.let {
			getFilter().type = it
		}
		diff.getQuery()?.let {
			getFilter().query = it
		}
		// Applied after the query, so a diff holding both ends with an empty query and the
		// specialization set.
		diff.getSpecialization()?.let {
			getFilter().query = ""
			getFilter().specialization = it
		}
		diff.isNearby()?.let {
			getFilter().isNearby = it
			if (it) {
				getFilter().city = getEmptyCityTriple()
				getFilter().subways = arrayListOf()
			}
		}
		diff.getProgramId()?.let {
			getFilter().programId = it
		}
	}

	override fun onLocationUpdated(coords: Pair<Double, Double>) {
		if (logEnabled) Logger.debug(loggerTag, "Location updated: $coords")
		location = coords
		if (waitingForLocation) {
			// Default coordinates don't count: nearby is switched off but waitingForLocation stays
			// true, so a later real fix still runs the deferred load.
			if (coords == DefaultLocation.coords()) {
				getFilter().isNearby = false
			} else {
				// A real fix ends the wait, puts the coordinates into the filter and loads from
				// the first page.
				waitingForLocation = false
				getFilter().isNearby = true
				getFilter().coords = location
				loadData(false)
			}
			updateView()
		}
	}

	override fun getState(): HashMap<String, Any?> {
		val res = super.getState()
		// All loaded items are saved, so paging on from the restored listsSizes skips none; a new
		// ArrayList, as restoreState casts to ArrayList.
		res[ITEMS_OUT_STATE] = ArrayList(items)
		res[FILTER_OUT_STATE] = getFilter()
		res[LOCATION_OUT_STATE] = location
		res[LISTS_SIZES_OUT_STATE] = listsSizes
		res[WAITING_FOR_LOCATION_OUT_STATE] = waitingForLocation
		res[OUT_STATE_IS_ONLY_MY_OUT_STATE] = isOnlyMy
		return res
	}

	override fun getTag(): String = super<FilterSearchContract>.getTag()

	fun hasOnlyMy() = isOnlyMy

	open fun applyFilter(filter: Filter) {
		cancelRequests(createRequestTag())

		// Read before bindFilter changes the filter state, to tell whether nearby was just
		// switched on.
		val wasNearby = getFilter().isNearby
		bindFilter(filter)

		if (!filter.isNearby) {
			waitingForLocation = false
			filter.coords = DefaultLocation.coords()
		} else {
			// Nearby just switched on, or no real location yet: nothing loads until
			// onLocationUpdated. If nearby stays on with a known location, the filter keeps its
			// earlier coords.
			if (!wasNearby || location == DefaultLocation.coords()) {
				waitingForLocation = true
				getView()?.showWaitingForLocation()
				return
			}
		}

		updateView()
		loadData(false)
	}

	override fun loadData(withOffset: Boolean) {
		cancelRequests(createRequestTag())

		if (!withOffset) {
			items = ArrayList(40)
			listsSizes = 0 to 0
			getView()?.setPagingEnabled(false)
		}

		getView()?.showLoading()
		// Taken at call time, so the request is built from this paging position and from
		// getFilter().copy(), not from the object later diffs keep changing.
		val listsSizes = listsSizes
		val model = getFilter().copy()
		addRequest(load(createRequest(listsSizes, model), this))
	}

	@Synchronized
	fun updateView() {
		// An empty text query falls back to the specialization title, e.g. query "" with a
		// specialization titled "Cardiology" shows "Cardiology".
		val query = if (getFilter().query.isNotEmpty()) getFilter().query else getFilter().specialization.title
		getView()?.showQuery(query)
		// The filter counts as on whenever it isn't equal to the subclass's initial filter.
		getView()?.showFilterState(getFilter() != getInitialFilter())
		// showCity gets true when the first element of the city triple isn't -1.
		getView()?.showCity(getFilter().city.first != -1L)

		updateQuickFilters()
	}

	override fun onComplete() {
		super.onComplete()

		getView()?.showItems(items)
		getView()?.setEmptyVisible(items.isEmpty())
	}

	open fun onSearch(query: String) {
		onFilterDiff(HashMap<String, Any>().putQuery(query))
	}

	override fun onFilterDiff(diff: HashMap<String, Any>) {
		cancelRequests(createRequestTag())

		val wasNearby = getFilter().isNearby

		applyDiffToFilter(diff)

		// Same rules as applyFilter: with nearby off any wait is dropped and coords go back to the
		// default.
		if (!getFilter().isNearby) {
			waitingForLocation = false
			getFilter().coords = DefaultLocation.coords()
		} else {
			if (!wasNearby || location == DefaultLocation.coords()) {
				waitingForLocation = true
				getView()?.showWaitingForLocation()
				return
			}
		}

		updateView()
		loadData(false)
	}

	private fun updateQuickFilters() {
		getView()?.showQuickFilters(getQuickFilters())
	}

	override fun openQueryInput() {
		getView()?.showQueryInput(getFilter().query)
	}

	override fun openFilters() {
		getView()?.showFilter(getFilter())
	}

	override fun restoreState(state: Map<String, Any?>?) {
		super.restoreState(state)

		state?.let {
			// These casts assume a map written by getState; a missing key makes the cast of null
			// to a non-null type throw.
			items = it[ITEMS_OUT_STATE] as ArrayList<TypedItem>
			location = it[LOCATION_OUT_STATE] as Pair<Double, Double>
			listsSizes = it[LISTS_SIZES_OUT_STATE] as Pair<Int, Int>
			waitingForLocation = it[WAITING_FOR_LOCATION_OUT_STATE] as Boolean
			isOnlyMy = it[OUT_STATE_IS_ONLY_MY_OUT_STATE] as Boolean
		}
	}

	override fun setOnlyMy(isOnlyMy: Boolean) {
		this.isOnlyMy = isOnlyMy
	}
}
