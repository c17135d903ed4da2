/*
 * Binds a single tappable DrabeBex card. bind stores the callbacks, makes the whole item clickable
 * and tints its container with the clinic session's color, and any tap on the item calls onCreate.
 */
package app.ui.viewholders

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.ViewFinder
import drabebex.LayoutIds
import drabebex.ResourceIds
import config.ClinicSession

class DrabeBexViewHolder(root: View) : RecyclerView.ViewHolder(root), View.OnClickListener {

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup): DrabeBexViewHolder {
            val root = inflater.inflate(LayoutIds.item_second_opinion, parent, false)
            return DrabeBexViewHolder(root)
        }

        fun create(context: android.content.Context, parent: ViewGroup): DrabeBexViewHolder = create(LayoutInflater.from(context), parent)
    }

    private val containerViewBinding = ViewFinder.bindView<ViewGroup>(this, ResourceIds.container)

    private val containerView by containerViewBinding

    private var callbacks: DrabeBexCallbacks? = null

    fun bind(callbacks: DrabeBexCallbacks) {
        this.callbacks = callbacks

        // The listener is attached here rather than in init, so an item that was never bound
        // reacts to no taps.
        this.itemView.setOnClickListener(this)

        val accentColor = ClinicSession.current().homeWidgetColorsOpinionEvent
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse.
        containerView.background.setTint(Color.parseColor(accentColor))
    }

    override fun onClick(v: View?) {
        callbacks?.onCreate()
    }
}
