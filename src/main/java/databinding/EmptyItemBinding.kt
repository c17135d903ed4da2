/*
 * Wraps the empty-list row and its one text view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_empty. */
class EmptyItemBinding private constructor(
    private val rootView: View,
    val tvEmpty: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Delegates to bind, so an inflated row gets the same tvEmpty check.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): EmptyItemBinding =
            bind(inflater.inflate(R.layout.item_empty, parent, attachToParent))

        /**
         * Fails with IllegalArgumentException from requireViewById when the view lacks tvEmpty,
         * rather than leaving a null field.
         */
        fun bind(view: View) = EmptyItemBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvEmpty),
        )
    }
}
