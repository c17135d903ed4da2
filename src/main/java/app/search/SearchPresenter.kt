/*
 * Runs a text search list: query changes and filter diffs only update the stored query and the
 * view, while onSearch decides whether to load. A load runs createQueryFlow on the stored query;
 * onNext keeps the latest result and onComplete shows it. Query, items and the three flags pass
 * through getState and restoreState.
 */
package app.search

import io.reactivex.Flowable
import presentation.ScreenOpened
import presentation.load
import processing.ActionProcessor
import recycler.TypedItem

abstract class SearchPresenter<View : SimpleSearchView>(processor: ActionProcessor) : ScreenOpened<View, List<TypedItem>>(processor), SearchContract<View> {

	companion object {
		private const val QUERY_OUT_STATE = "QUERY_OUT_STATE"
		private const val ITEMS_OUT_STATE = "ITEMS_OUT_STATE"
		private const val IS_MED_SEARCH_OUT_STATE = "IS_MED_SEARCH_OUT_STATE"
		private const val IS_ONLY_MY_OUT_STATE = "IS_ONLY_MY_OUT_STATE"
		private const val SEARCH_SORTED_TYPE_OUT_STATE = "SEARCH_SORTED_TYPE_OUT_STATE"
	}

	private var isMedSearch: Boolean = false
	private var isOnlyMy: Boolean = false
	private var isSortedSearch: Boolean = false

	private var filtersChanged: Boolean = false
	private var query: String = ""
	var items: List<TypedItem> = emptyList()
		private set

	fun isMedSearch(): Boolean = isMedSearch

	fun isOnlyMy(): Boolean = isOnlyMy

	fun isSortedSearch(): Boolean = isSortedSearch

	open fun setMedSearch(isMedSearch: Boolean) {
		this.isMedSearch = isMedSearch
	}

	open fun setOnlyMy(isOnlyMy: Boolean) {
		this.isOnlyMy = isOnlyMy
	}

	open fun setSortedSearch(isSortedSearch: Boolean) {
		this.isSortedSearch = isSortedSearch
	}

	// ---- SearchContract impl ----

	override fun onQueryChanged(query: String) {
		// Only records the text; nothing loads until onSearch.
		onFilterDiff(HashMap<String, Any>().putQuery(query))
	}

	override fun onFilterDiff(filterDiff: HashMap<String, Any>) {
		// Any non-empty diff makes the next onSearch reload even with the same text; an empty diff
		// clears that mark.
		filtersChanged = filterDiff.isNotEmpty()

		// Diff text wins, then the specialization title, then the old query; e.g. a diff holding
		// only a specialization titled "ENT" sets query to "ENT".
		query = filterDiff.getQuery() ?: filterDiff.getSpecialization()?.title ?: query

		getView()?.showFilterDiff(filterDiff)
		getView()?.showQuery(query)
	}

	// ---- Abstract ----

	abstract fun createQueryFlow(query: String): Flowable<List<TypedItem>>

	// ---- Logic ----

	override fun onNext(result: List<TypedItem>) {
		// Each emission replaces items; the view receives them in onComplete.
		items = result
	}

	override fun getState(): HashMap<String, Any?> {
		val res = super.getState()
		res[QUERY_OUT_STATE] = query
		res[ITEMS_OUT_STATE] = items
		res[IS_MED_SEARCH_OUT_STATE] = isMedSearch
		res[IS_ONLY_MY_OUT_STATE] = isOnlyMy
		res[SEARCH_SORTED_TYPE_OUT_STATE] = isSortedSearch
		return res
	}

	/**
	 * Two supertypes supply getTag, so Kotlin needs an explicit choice; this takes ScreenOpened's.
	 */
	override fun getTag(): String = super<ScreenOpened>.getTag()

	override fun loadData(withOffset: Boolean) {
		cancelRequests(createRequestTag())

		getView()?.showLoading()
		val flow = createQueryFlow(query)
		addRequest(load(flow, this))
	}

	override fun onComplete() {
		super.onComplete()

		getView()?.showItems(items)
	}

	override fun onSearch(query: String) {
		// Same query and no filter change since the last search: nothing happens.
		if (this.query != query || filtersChanged) {
			cancelRequests(createRequestTag())

			filtersChanged = false
			this.query = query

			// An empty query clears the list without a request.
			if (query.isEmpty()) {
				items = emptyList()
				getView()?.showItems(items)
			} else {
				loadData(false)
			}
		}
	}

	override fun restoreState(state: Map<String, Any?>?) {
		super.restoreState(state)
		state?.let {
			query = it[QUERY_OUT_STATE] as String
			items = it[ITEMS_OUT_STATE] as List<TypedItem>
			isMedSearch = it[IS_MED_SEARCH_OUT_STATE] as Boolean
			isOnlyMy = it[IS_ONLY_MY_OUT_STATE] as Boolean
			isSortedSearch = it[SEARCH_SORTED_TYPE_OUT_STATE] as Boolean
		}
	}

	override fun viewIsReady(isFirstStart: Boolean) {
		super.viewIsReady(isFirstStart)

		// Pull-to-refresh stays off here, unlike in FilterSearchPresenter.
		getView()?.setRefreshEnabled(false)

		getView()?.showItems(items)
	}
}
