/*
 * Row for one specialization: it keeps the id/name pair as its model and shows the name half in a
 * single-line item layout.
 */
package doctor.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import listitems.ItemLayouts
import recycler.BaseViewHolder
import resources.LayoutResources
import app.ui.util.Defaults
import app.ui.util.getLongStringPair
import viewbinding.viewProperty

class SpecializationViewHolder(root: View) : BaseViewHolder<Pair<Long, String>>(root) {

    companion object Factory {

        /**
         * Inflated with attachToRoot set to false, because the RecyclerView attaches the row
         * itself.
         */
        fun create(inflater: LayoutInflater, parent: ViewGroup): SpecializationViewHolder {
            return SpecializationViewHolder(
                inflater.inflate(ItemLayouts.item_single_line, parent, false)
            )
        }
    }

    private val textLabel by viewProperty<TextView>(android.R.id.text1)

    override val layoutRes: Int
        get() = LayoutResources.item_selection

    /**
     * Holds a default pair until bind replaces it.
     */
    override var model: Pair<Long, String> = Defaults.getLongStringPair()

    fun bind(model: Pair<Long, String>) {
        this.model = model

        textLabel.text = this.model.second
    }
}
