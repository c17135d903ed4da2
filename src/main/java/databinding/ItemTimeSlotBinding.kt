/*
 * Inflates or binds a time slot item and exposes its single label.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_time_slot. */
class ItemTimeSlotBinding private constructor(
    private val rootView: View,
    val label: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Pass the list as parent with attachToParent false so the layout params apply while the
         * adapter attaches the row itself.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ItemTimeSlotBinding =
            bind(inflater.inflate(R.layout.item_time_slot, parent, attachToParent))

        /**
         * Throws if the view has no child with the id label.
         */
        fun bind(view: View) = ItemTimeSlotBinding(
            view,
            ViewCompat.requireViewById(view, R.id.label),
        )
    }
}
