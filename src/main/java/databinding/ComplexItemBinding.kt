/*
 * Binds a complex's card: the card view, its title, an icon, a name and a description, each found
 * once by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/complex_item. */
class ComplexItemBinding private constructor(
    private val rootView: View,
    val clCard: View,
    val tvComplexTitle: TextView,
    val ivComplexAnalysisIcon: ImageView,
    val tvComName: TextView,
    val tvComDescription: TextView,
) : ViewBinding {
    /**
     * The root and clCard are separate fields; clCard is typed as a plain View.
     */
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): ComplexItemBinding =
            bind(inflater.inflate(R.layout.complex_item, parent, attachToParent))

        /**
         * tvComplexTitle, tvComName and tvComDescription are all TextViews, so only the argument
         * order maps each one to the right view.
         */
        fun bind(view: View) = ComplexItemBinding(
            view,
            ViewCompat.requireViewById(view, R.id.clCard),
            ViewCompat.requireViewById(view, R.id.tvComplexTitle),
            ViewCompat.requireViewById(view, R.id.ivComplexAnalysisIcon),
            ViewCompat.requireViewById(view, R.id.tvComName),
            ViewCompat.requireViewById(view, R.id.tvComDescription),
        )
    }
}
