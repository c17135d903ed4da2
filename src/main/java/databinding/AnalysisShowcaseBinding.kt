/*
 * Holds typed references to the ten child views of the analysis_showcase layout, each found once
 * by id so callers skip repeated lookups. A caller either calls inflate, which builds the layout
 * and passes the result to bind, or calls bind directly on a view it already has, such as a
 * recycled row.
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

/** View binding of layout/analysis_showcase. */
class AnalysisShowcaseBinding private constructor(
    private val rootView: View,
    val topDivider: View,
    val clickableArea: LinearLayout,
    val tvTitle: TextView,
    val tvSubtitle: TextView,
    val grPrice: LinearLayout,
    val tvPrice: TextView,
    val grDeadline: LinearLayout,
    val tvDeadline: TextView,
    val ivBuy: ImageView,
    val ivRemove: ImageView,
) : ViewBinding {
    /**
     * Returns the view that bind was given; every child field lies inside it.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): AnalysisShowcaseBinding =
            bind(inflater.inflate(R.layout.analysis_showcase, parent, attachToParent))

        /**
         * Looks up each id under view with ViewCompat.requireViewById, which throws
         * IllegalArgumentException for a missing id, so a layout lacking any of the ten views
         * fails here rather than later. Arguments are positional, so their order must follow the
         * constructor's.
         */
        fun bind(view: View) = AnalysisShowcaseBinding(
            view,
            ViewCompat.requireViewById(view, R.id.topDivider),
            ViewCompat.requireViewById(view, R.id.clickableArea),
            ViewCompat.requireViewById(view, R.id.tvTitle),
            ViewCompat.requireViewById(view, R.id.tvSubtitle),
            ViewCompat.requireViewById(view, R.id.grPrice),
            ViewCompat.requireViewById(view, R.id.tvPrice),
            ViewCompat.requireViewById(view, R.id.grDeadline),
            ViewCompat.requireViewById(view, R.id.tvDeadline),
            ViewCompat.requireViewById(view, R.id.ivBuy),
            ViewCompat.requireViewById(view, R.id.ivRemove),
        )
    }
}
