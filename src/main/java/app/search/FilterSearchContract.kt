/*
 * Calls a filtered search list makes into its presenter: opening query input and the filter
 * screen, location updates, the only-my switch and filter diffs.
 */
package app.search

import me.ondoc.data.models.filters.SearchFilterModel
import presentation.ListDataSource
import recycler.TypedItem

interface FilterSearchContract<View : FilterSearchView<in Filter>, Filter : SearchFilterModel> : ListDataSource<TypedItem, View> {

	fun openQueryInput()

	fun onLocationUpdated(coords: Pair<Double, Double>)

	fun setOnlyMy(isOnlyMy: Boolean)

	fun openFilters()

	fun onFilterDiff(diff: HashMap<String, Any>)
}
