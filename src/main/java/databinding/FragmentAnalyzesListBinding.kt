/*
 * Binds the analyses list screen: the toolbar, the filter and orders buttons, an error text, the
 * analyses list, the cart summary and the checkout button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_analyzes_list. */
class FragmentAnalyzesListBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val btnCategories: Button,
    val btnOrders: Button,
    val tvError: TextView,
    val rvAnalyses: RecyclerView,
    val tvCart: TextView,
    val btnCheckout: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * With the default null parent, the root's layout_ attributes are not applied during
         * inflation.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentAnalyzesListBinding =
            bind(inflater.inflate(R.layout.fragment_analyzes_list, parent, attachToParent))

        /**
         * btnCategories, btnOrders and btnCheckout are all Buttons, so only the argument order
         * keeps each field on its own view. A missing id throws IllegalArgumentException from
         * requireViewById.
         */
        fun bind(view: View) = FragmentAnalyzesListBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.btnCategories),
            ViewCompat.requireViewById(view, R.id.btnOrders),
            ViewCompat.requireViewById(view, R.id.tvError),
            ViewCompat.requireViewById(view, R.id.rvAnalyses),
            ViewCompat.requireViewById(view, R.id.tvCart),
            ViewCompat.requireViewById(view, R.id.btnCheckout),
        )
    }
}
