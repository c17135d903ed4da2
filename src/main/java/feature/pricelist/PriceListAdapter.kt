/*
 * Lists price-list sections in a RecyclerView. Each row shows the section title and reports a
 * click to the adapter callbacks with the clicked model.
 */
package feature.pricelist

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import logging.Loggable
import me.ondoc.data.models.PriceListModel
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter

class PriceListAdapter(context: Context, callbacks: AdapterCallbacks<PriceListModel>): BaseRecyclerAdapter<PriceListModel, PriceListModel>(context, callbacks), Loggable {
    override val itemIdSelector: (PriceListModel) -> Long = { it.id }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PriceListViewHolder) {
            holder.bind(getItem(position))
        }

        // The click listener is set for every holder, not only PriceListViewHolder. If callbacks
        // is null, a click does nothing.
        holder.itemView.setOnClickListener {
            callbacks?.onItemSelected(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every view type gets the same holder, so the type check in onBindViewHolder always
        // passes for holders made here.
        return PriceListViewHolder.Factory.create(inflater, parent)
    }

    override val logEnabled: Boolean = true
}
