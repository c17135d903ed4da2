/*
 * Binds an order row of the item_order layout. It exposes the row's LinearLayout container, the
 * place icon and the text views for place, comment, analyses count, info and status. The caller
 * fills these views, and the binding holds no data of its own.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/item_order. */
class OrderBinding private constructor(
    private val rootView: View,
    val container: LinearLayout,
    val ivOrderPlace: ImageView,
    val tvOrderPlace: TextView,
    val tvOrderComment: TextView,
    val tvAnalysesCount: TextView,
    val tvOrderInfo: TextView,
    val tvOrderStatus: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With the default null parent nothing is attached, and the layout params of the XML root
         * are not applied.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): OrderBinding =
            bind(inflater.inflate(R.layout.item_order, parent, attachToParent))

        /**
         * Seven lookups in constructor order, and any id missing from the inflated row throws
         * IllegalArgumentException.
         */
        fun bind(view: View) = OrderBinding(
            view,
            ViewCompat.requireViewById(view, R.id.container),
            ViewCompat.requireViewById(view, R.id.ivOrderPlace),
            ViewCompat.requireViewById(view, R.id.tvOrderPlace),
            ViewCompat.requireViewById(view, R.id.tvOrderComment),
            ViewCompat.requireViewById(view, R.id.tvAnalysesCount),
            ViewCompat.requireViewById(view, R.id.tvOrderInfo),
            ViewCompat.requireViewById(view, R.id.tvOrderStatus),
        )
    }
}
