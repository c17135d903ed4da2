/*
 * Shows specializations in a RecyclerView and reports a tapped item to the callbacks. Each bind
 * sets a click listener for that position and fills the row through SpecializationViewHolder.
 * Holders come from its create factory using the adapter's inflater, and each item's id is its
 * model's id.
 */
package app.specialization

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import recycler.AdapterCallbacks
import recycler.BaseRecyclerAdapter
import me.ondoc.data.models.SpecializationModel

class SpecializationAdapter(context: Context, callbacks: AdapterCallbacks<SpecializationModel>) :
    BaseRecyclerAdapter<SpecializationModel, SpecializationModel>(context, callbacks) {

    override val itemIdSelector: (SpecializationModel) -> Long =
        me.ondoc.data.models.SpecializationModel::id


    private fun onItemClick(position: Int, view: View) {
        // callbacks is nullable; when it is null the tap is ignored.
        callbacks?.onItemSelected(getItem(position))
    }

    public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.setOnClickListener(View.OnClickListener { view: View ->
            onItemClick(position, view)
        })
        (holder as SpecializationViewHolder).bind(getItem(position))
    }

    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return SpecializationViewHolder.create(parent, inflater)
    }
}
