/*
 * Wraps the item_basic layout and its single TextView, built either by inflate or by bind on an
 * existing view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_basic. */
class BasicItemBinding private constructor(
    private val rootView: View,
    val tvBasic: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): BasicItemBinding =
            bind(inflater.inflate(R.layout.item_basic, parent, attachToParent))

        /**
         * Throws IllegalArgumentException through requireViewById if the view has no tvBasic
         * child.
         */
        fun bind(view: View) = BasicItemBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvBasic),
        )
    }
}
