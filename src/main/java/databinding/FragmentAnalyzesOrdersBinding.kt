/*
 * Binds the analyses orders screen: the toolbar, an empty-state text and the orders list.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_analyzes_orders. */
class FragmentAnalyzesOrdersBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val tvEmpty: TextView,
    val rvOrders: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Delegates to bind, so inflating and binding an existing view run the same lookups.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentAnalyzesOrdersBinding =
            bind(inflater.inflate(R.layout.fragment_analyzes_orders, parent, attachToParent))

        /**
         * Finds the three children by id; requireViewById throws IllegalArgumentException if one
         * is missing.
         */
        fun bind(view: View) = FragmentAnalyzesOrdersBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.tvEmpty),
            ViewCompat.requireViewById(view, R.id.rvOrders),
        )
    }
}
