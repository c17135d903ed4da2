/*
 * Binds an analyses order's detail screen: the toolbar, the number, status and payment texts, and
 * the list of its analyses.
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

/** View binding of layout/fragment_analyzes_order_details. */
class FragmentAnalyzesOrderDetailsBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val tvNumber: TextView,
    val tvStatus: TextView,
    val tvPayment: TextView,
    val rvAnalyses: RecyclerView,
) : ViewBinding {
    /**
     * Returns the view passed to bind, which holds all five children.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentAnalyzesOrderDetailsBinding =
            bind(inflater.inflate(R.layout.fragment_analyzes_order_details, parent, attachToParent))

        /**
         * tvNumber, tvStatus and tvPayment are adjacent TextViews, so the argument order must stay
         * as in the constructor. A missing id throws IllegalArgumentException from
         * requireViewById.
         */
        fun bind(view: View) = FragmentAnalyzesOrderDetailsBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.tvNumber),
            ViewCompat.requireViewById(view, R.id.tvStatus),
            ViewCompat.requireViewById(view, R.id.tvPayment),
            ViewCompat.requireViewById(view, R.id.rvAnalyses),
        )
    }
}
