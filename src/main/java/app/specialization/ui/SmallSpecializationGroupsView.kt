/*
 * Single-row variant of SpecializationGroupsView, showing a horizontal list with small icons and
 * the small item layout, with the title kept hidden.
 */
package app.specialization.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholders.SpecializationGroupViewHolder
import coldstart.ColdStartType
import coldstartui.Layouts
import extensions.hide
import viewext.setVisible
import me.ondoc.data.models.filters.SpecializationGroup

open class SmallSpecializationGroupsView(
    context: Context,
    type: ColdStartType? = null,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : SpecializationGroupsView(context, type, attrs, defStyle) {

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

    override fun getAdapter(): SpecializationGroupAdapter =
        SpecializationGroupAdapter(context, this, SpecializationGroupViewHolder.IconStyle.SMALL, Layouts.item_cold_start_small)

    /**
     * The parent shows the title whenever the list is non-empty, so it is hidden again after super
     * runs.
     */
    override fun showGroups(list: List<SpecializationGroup>) {
        super.showGroups(list)
        titleView.setVisible(false)
    }

    override fun initViews() {
        super.initViews()
        // This runs during the parent constructor, right after inflation, so the title is hidden
        // before any groups arrive.
        titleView.hide()
    }
}
