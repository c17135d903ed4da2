package quickfilter

import search.complex.FilterDiffListener

/** Receives a quick filter's change; as a [FilterDiffListener] it takes the diffs the quick filter views report. */
interface QuickFilterCallbacks : FilterDiffListener {
    fun onQuickFilterChanged(quickFilterDiff: HashMap<String, Any>)

    override fun applyQuickFilterDiff(quickFilterDiff: HashMap<String, Any>) = onQuickFilterChanged(quickFilterDiff)
}
