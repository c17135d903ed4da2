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
}
