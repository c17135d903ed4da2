package app.search

import presentation.ListView
import recycler.TypedItem

/**
 * List view that echoes back the current query and filter diff.
 */
interface SimpleSearchView : ListView<TypedItem> {

	fun showFilterDiff(filterDiff: HashMap<String, Any>)

	fun showQuery(query: String)

	/** A load starts: the screen shows its progress until the items come. */
	fun showLoading() = setRefreshState(true, null)

	/** Whether pulling the list loads it again. */
	fun setRefreshEnabled(value: Boolean) = setPullToRefreshEnabled(value)
}
