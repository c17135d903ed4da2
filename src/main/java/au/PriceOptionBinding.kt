/*
 * Binds one price option row. bind finds the price text, the selection indicator and the bottom
 * divider by id, and keeps them with the row's root view. inflate inflates the layout and then
 * binds it. bind throws if the view lacks any of the three ids, since requireViewById fails when
 * an id is not found.
 */
package au

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import common.R

/** View binding of layout/price_option: one row of a price option sheet. */
class PriceOptionBinding private constructor(
    private val rootView: View,
    val price: TextView,
    val selectionIndicator: ImageView,
    val bottomDivider: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attachToParent false, the default, parent only supplies layout params, and the
         * caller must add the row itself.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): PriceOptionBinding =
            bind(inflater.inflate(R.layout.price_option, parent, attachToParent))

        fun bind(view: View) = PriceOptionBinding(
            view,
            ViewCompat.requireViewById(view, R.id.price),
            ViewCompat.requireViewById(view, R.id.selection_indicator),
            ViewCompat.requireViewById(view, R.id.bottom_divider),
        )
    }
}
