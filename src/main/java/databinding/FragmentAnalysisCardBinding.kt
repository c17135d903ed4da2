/*
 * Binds the analysis card screen: the toolbar, five texts for title, subtitle, price, description
 * and preparation, and the cart button.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_analysis_card. */
class FragmentAnalysisCardBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val tvTitle: TextView,
    val tvSubtitle: TextView,
    val tvPrice: TextView,
    val tvDescription: TextView,
    val tvPreparation: TextView,
    val btnCart: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * attachToParent defaults to false, so the view is added to parent only when the caller
         * asks.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentAnalysisCardBinding =
            bind(inflater.inflate(R.layout.fragment_analysis_card, parent, attachToParent))

        /**
         * The five TextView arguments in a row can be reordered without a compile error, so they
         * must follow the constructor: title, subtitle, price, description, preparation. Any
         * missing id throws IllegalArgumentException here.
         */
        fun bind(view: View) = FragmentAnalysisCardBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.tvTitle),
            ViewCompat.requireViewById(view, R.id.tvSubtitle),
            ViewCompat.requireViewById(view, R.id.tvPrice),
            ViewCompat.requireViewById(view, R.id.tvDescription),
            ViewCompat.requireViewById(view, R.id.tvPreparation),
            ViewCompat.requireViewById(view, R.id.btnCart),
        )
    }
}
