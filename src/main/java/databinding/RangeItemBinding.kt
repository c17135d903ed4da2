/*
 * Binds a range row with its from and to texts and its label.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/range_item. */
class RangeItemBinding private constructor(
    private val rootView: View,
    val tvFrom: TextView,
    val tvTo: TextView,
    val tvLabel: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Pass the list as parent with attachToParent false for list rows so the layout params
         * take effect.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): RangeItemBinding =
            bind(inflater.inflate(R.layout.range_item, parent, attachToParent))

        /**
         * The lookups follow the constructor's parameter order, and a missing id throws
         * IllegalArgumentException.
         */
        fun bind(view: View) = RangeItemBinding(
            view,
            ViewCompat.requireViewById(view, R.id.tvFrom),
            ViewCompat.requireViewById(view, R.id.tvTo),
            ViewCompat.requireViewById(view, R.id.tvLabel),
        )
    }
}
