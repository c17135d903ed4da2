/*
 * Shows one time zone list row with its name and offset, and reports taps by the bound model's
 * serverName. Instances come only from inflate, and taps do nothing until bind has supplied
 * callbacks and a name.
 */
package settings.timezone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView as bindHolderView
import me.ondoc.patient.data.models.vm.TimeZoneListViewModel
import settings.R
import viewext.setTextOrHide

class TimeZoneViewHolder private constructor(root: View) : RecyclerView.ViewHolder(root) {

    private val timeZoneNameLabel by bindHolderView<TextView>(R.id.itz_tv_time_zone_name)
    private val timeZoneOffsetLabel by bindHolderView<TextView>(R.id.itz_tv_time_zone_offset)

    private var callbacks: TimeZoneCallbacks? = null
    /**
     * Replaced on each bind, so the single listener from init reports whichever row the holder
     * currently shows after recycling.
     */
    private var serverName: String? = null

    init {
        itemView.setOnClickListener {
            // Ignored before the first bind, or when the model's serverName is null.
            val name = serverName ?: return@setOnClickListener
            callbacks?.onItemSelected(name)
        }
    }

    fun bind(model: TimeZoneListViewModel, callbacks: TimeZoneCallbacks) {
        this.callbacks = callbacks
        this.serverName = model.serverName
        timeZoneNameLabel.setTextOrHide(model.name)
        timeZoneOffsetLabel.setTextOrHide(model.offsetLabel)
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): TimeZoneViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself.
            val root = inflater.inflate(R.layout.item_time_zone, parent, false)
            return TimeZoneViewHolder(root)
        }
    }
}
