package coldstart

import me.ondoc.data.models.filters.SpecializationGroup
import recycler.AdapterCallbacks

/** Shows the specialization groups a search starts from; a group chosen becomes a filter diff. */
interface ColdStartView : mvp.ViewState, AdapterCallbacks<SpecializationGroup> {
    fun onReady()
    fun onGroupSelected(model: SpecializationGroup)
    fun showGroups(list: List<SpecializationGroup>)
    fun onFilterChanged(filterDiff: HashMap<String, Any>)

    /** A group's row chosen. */
    override fun onItemSelected(item: SpecializationGroup) = onGroupSelected(item)
}
