/*
 * Receives a map of quick-filter changes to apply to a search.
 */
package search.complex

interface FilterDiffListener {
    fun applyQuickFilterDiff(quickFilterDiff: HashMap<String, Any>)
}
