/*
 * Row holder for the button that adds an indicator: create inflates the row, the adapter hands in
 * callbacks with setCallbacks, and each click on the button is forwarded to onAddIndicator until
 * destroy clears them.
 */
package analysis.indicators

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable2
import resources.LayoutIds
import resources.ResourceIds

class AddIndicatorViewHolder(root: View) : RecyclerView.ViewHolder(root), Destroyable2 {

    private var callbacks: IndicatorEditCallbacks? = null

    init {
        // The ?. call skips wiring if the layout has no such button, and clicks that come before
        // setCallbacks find null callbacks and do nothing.
        itemView.findViewById<Button>(ResourceIds.btn_add)?.setOnClickListener { onAddClick(it) }
    }

    private fun onAddClick(view: View) {
        callbacks?.onAddIndicator()
    }

    override fun destroy() {
        callbacks = null
    }

    fun setCallbacks(callbacks: IndicatorEditCallbacks) {
        this.callbacks = callbacks
    }

    companion object {

        fun create(inflater: LayoutInflater, parent: ViewGroup): AddIndicatorViewHolder {
            val root = inflater.inflate(LayoutIds.item_add_indicator, parent, false)
            return AddIndicatorViewHolder(root)
        }

    }

}
