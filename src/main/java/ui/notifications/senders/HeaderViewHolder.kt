/*
 * Holds the adapter's fixed first row, inflated from item_senders_header without attaching it to
 * the parent; it binds no data.
 */
package ui.notifications.senders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): HeaderViewHolder {
            val view = inflater.inflate(R.layout.item_senders_header, parent, false)
            return HeaderViewHolder(view)
        }
    }
}
