package app.search

import presentation.ListView
import recycler.TypedItem

/**
 * List view that echoes back the current query and filter diff.
 */
interface SimpleSearchView : ListView<TypedItem> {

	fun showFilterDiff(filterDiff: HashMap<String, Any>)

	fun showQuery(query: String)
}
