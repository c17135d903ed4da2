package app.search

import me.ondoc.data.models.filters.SearchFilterModel
import presentation.ListView
import recycler.TypedItem

/**
 * View for a filtered search; quick filters arrive as String and Boolean pairs.
 */
interface FilterSearchView<Filter : SearchFilterModel> : ListView<TypedItem> {

	fun showWaitingForLocation()

	fun showQuickFilters(quickFilters: List<Pair<String, Boolean>>)

	fun showQuery(query: String)

	fun showFilterState(isFilterOn: Boolean)

	fun showCity(showSubways: Boolean)

	fun showFilter(filter: Filter)

	fun showQueryInput(query: String)

	/** A load starts: the screen shows its progress until the items come. */
	fun showLoading() = setRefreshState(true, null)

	/** Whether pulling the list loads it again. */
	fun setRefreshEnabled(value: Boolean) = setPullToRefreshEnabled(value)

	/** Shows or hides the list's empty state. */
	fun setEmptyVisible(show: Boolean) = showEmptyState(show)
}
