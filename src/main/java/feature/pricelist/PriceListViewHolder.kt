/*
 * Row holder for a price-list section. It inflates the section item layout and shows the model
 * title in its text1 view.
 */
package feature.pricelist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import clinicui.ClinicLayouts
import me.ondoc.data.models.PriceListModel

class PriceListViewHolder(root: View) : RecyclerView.ViewHolder(root) {
    /**
     * Looked up on every access rather than cached; the layout must contain android.R.id.text1.
     */
    val text: TextView get() = itemView.findViewById(android.R.id.text1)!!

    fun bind(model: PriceListModel) {
        text.text = model.title
    }

    companion object Factory {
        fun create(inflater: LayoutInflater, parent: ViewGroup): PriceListViewHolder {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            val view = inflater.inflate(ClinicLayouts.item_price_list_section, parent, false)
            return PriceListViewHolder(view)
        }
    }
}
