/*
 * Inflates or binds a simple item and exposes its one text view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_simple. */
class SimpleItemBinding private constructor(
    private val rootView: View,
    val tvSimple: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With the default null parent nothing is attached, and the root's layout params are
         * dropped.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): SimpleItemBinding =
            bind(inflater.inflate(R.layout.item_simple, parent, attachToParent))

        /**
         * Throws if the view has no child with the id tvSimple.
         */
        fun bind(view: View) = SimpleItemBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvSimple),
        )
    }
}
