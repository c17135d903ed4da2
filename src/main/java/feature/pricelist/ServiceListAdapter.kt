/*
 * Turns a price-list section's services into RecyclerView rows. The base adapter holds the items
 * and keys each one by its id. Every row is inflated from the service layout, and binding fills
 * its two text views.
 */
package feature.pricelist

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import clinicui.ClinicLayouts
import me.ondoc.data.models.PriceListItemModel
import me.ondoc.data.models.PriceListModel
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter

/**
 * Rows of the services in a price-list section: the service's title and, when it has one, its
 * price.
 */
class ServiceListAdapter(context: Context, callbacks: AdapterCallbacks<PriceListModel>) :
    BaseRecyclerAdapter<PriceListItemModel, PriceListModel>(context, callbacks) {

    override val itemIdSelector: (PriceListItemModel) -> Long = { it.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(inflater.inflate(ClinicLayouts.item_price_list_service, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(android.R.id.text1)!!.text = item.title
        // A service without a price gets an empty second line instead of a formatted one. Binding
        // always sets this text, so a recycled row never keeps another service's price.
        holder.itemView.findViewById<TextView>(android.R.id.text2)!!.text =
            item.price?.let { context.getString(clinicui.R.string.price_list_price, it) }.orEmpty()
    }
}
