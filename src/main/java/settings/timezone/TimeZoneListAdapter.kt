/*
 * Shows TimeZoneListViewModel items as TimeZoneViewHolder rows and gives the base adapter each
 * model's id as its item id.
 */
package settings.timezone

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.ondoc.patient.data.models.vm.TimeZoneListViewModel
import recycler.BaseRecyclerAdapter

class TimeZoneListAdapter
constructor(context: Context, callbacks: TimeZoneCallbacks)
    : BaseRecyclerAdapter<TimeZoneListViewModel, String>(context, callbacks), TimeZoneCallbacks {

    // Reads the id through the companion function, which needs no adapter instance.
    override val itemIdSelector: (TimeZoneListViewModel) -> Long = { extractId(it) }

    // The cast holds because onCreateViewHolder builds only TimeZoneViewHolder, whatever the view
    // type. The adapter passes itself, not the host, as the row's callbacks.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as TimeZoneViewHolder).bind(item, this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            TimeZoneViewHolder.inflate(inflater, parent)



    companion object {

        fun extractId(model: TimeZoneListViewModel): Long =
                model.id
    }

}
