/*
 * Recycler adapter that inflates the caller-supplied item layout for every position and binds each
 * specialization group with the chosen icon style and the current selectedId.
 */
package app.specialization.ui

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.viewholders.SpecializationGroupViewHolder
import me.ondoc.data.models.filters.SpecializationGroup
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter

class SpecializationGroupAdapter(
    context: Context,
    callbacks: AdapterCallbacks<SpecializationGroup>,
    private val iconStyle: SpecializationGroupViewHolder.IconStyle,
    private val layoutRes: Int,
) : BaseRecyclerAdapter<SpecializationGroup, SpecializationGroup>(context, callbacks) {

    /**
     * Ids come from the model's hashCode widened to Long, so equal groups share an id and distinct
     * groups can collide.
     */
    override val idFunction: ((SpecializationGroup) -> Long)? = { it.hashCode().toLong() }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SpecializationGroupViewHolder).bind(getItem(position), selectedId, iconStyle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, and every row uses layoutRes.
        return SpecializationGroupViewHolder(layoutInflater.inflate(layoutRes, parent, false))
    }
}
