/*
 * Adapter for the indicator list with a footer used as the add row. It passes itself to every row
 * as callbacks: field edits write straight into the model at the reported position, while add and
 * delete requests are forwarded to the callbacks given at construction.
 */
package analysis.indicators

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.data.models.local.LocalAnalysisIndicatorModel
import recycler.BaseRecyclerAdapter

class IndicatorsAdapter(context: Context, callbacks: IndicatorEditCallbacks) : BaseRecyclerAdapter<LocalAnalysisIndicatorModel, Long>(context, callbacks), IndicatorEditCallbacks {

    override fun hasFooter(): Boolean = true

    override val itemIdSelector: (LocalAnalysisIndicatorModel) -> Long = { getIdOf(it) }

    /**
     * The id is the model's hashCode widened to Long.
     */
    private fun getIdOf(item: LocalAnalysisIndicatorModel): Long = item.hashCode().toLong()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The add row receives only callbacks; indicator rows receive the item at this position
        // plus this adapter as callbacks.
        when (holder) {
            is AddIndicatorViewHolder -> holder.setCallbacks(this)
            is IndicatorViewHolder -> holder.bind(getItem(position), this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // -2 is the view type of the "add indicator" row
        return if (viewType == -2) {
            AddIndicatorViewHolder.create(inflater, parent)
        } else {
            IndicatorViewHolder.create(inflater, parent)
        }
    }

    /**
     * The base class's callbacks are cast back to IndicatorEditCallbacks, and the request is
     * dropped if they are null.
     */
    override fun onAddIndicator() {
        (callbacks as IndicatorEditCallbacks?)?.onAddIndicator()
    }

    override fun onIndicatorEdited(model: LocalAnalysisIndicatorModel) {
        (callbacks as IndicatorEditCallbacks?)?.onIndicatorEdited(model)
    }

    /**
     * Changes the list item in place and sends no notify, so the row keeps the text as typed; for
     * example, typing in the title of row 2 sets getItem(2).title.
     */
    override fun onTitleChanged(title: String, position: Int) {
        val model = getItem(position)
        model.title = title
    }

    override fun onValueChanged(value: String, position: Int) {
        val model = getItem(position)
        model.value = value
    }

    override fun onNormalChanged(normal: String, position: Int) {
        val model = getItem(position)
        model.normal = normal
    }

    override fun onUnitChanged(unit: String, position: Int) {
        val model = getItem(position)
        model.unit = unit
    }

    override fun onCommentChanged(comment: String, position: Int) {
        val model = getItem(position)
        model.comment = comment
    }

}
