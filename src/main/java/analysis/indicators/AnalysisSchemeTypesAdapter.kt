/*
 * Shows analysis scheme types in a RecyclerView with one view type: each row is a
 * SchemeTypeViewHolder bound to its model, and the adapter itself is passed to the row as its
 * callbacks object.
 */
package analysis.indicators

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.AnalysisSchemeTypeModel
import recycler.BaseRecyclerAdapter

class AnalysisSchemeTypesAdapter(context: Context, callbacks: AnalysisSchemeTypesCallbacks) :
        BaseRecyclerAdapter<AnalysisSchemeTypeModel, AnalysisSchemeTypeModel>(
                context, callbacks
        ), AnalysisSchemeTypesCallbacks {

    /**
     * Stable ids are the hashCode of the model's id, widened to Long.
     */
    override val idFunction: ((AnalysisSchemeTypeModel) -> Long)? = {
        it.id.hashCode().toLong()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item: AnalysisSchemeTypeModel = getItem(position)
        (holder as SchemeTypeViewHolder).bind(
                item,
                this
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SchemeTypeViewHolder.create(layoutInflater, parent)
    }

}
