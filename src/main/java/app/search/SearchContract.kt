/*
 * Search list presenter contract: query changes and filter diffs, with tagging.
 */
package app.search

import listing.ListDelegateBase
import recycler.TypedItem

interface SearchContract<View : SimpleSearchView> : ListDelegateBase<TypedItem, View>, presentation.TaggedPresenter<View> {

	fun onQueryChanged(query: String)

	fun onFilterDiff(filterDiff: HashMap<String, Any>)
}
