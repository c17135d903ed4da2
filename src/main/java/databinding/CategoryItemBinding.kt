/*
 * Holds a category row's checkbox, name and arrow, each found once by id.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/category_item. */
class CategoryItemBinding private constructor(
    private val rootView: View,
    val cbCategory: CheckBox,
    val tvCategoryName: TextView,
    val ivCategoryArrow: ImageView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A parent given without attaching only supplies layout params for the root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): CategoryItemBinding =
            bind(inflater.inflate(R.layout.category_item, parent, attachToParent))

        /**
         * Lookups run in constructor order. requireViewById throws IllegalArgumentException if any
         * of the three ids is missing.
         */
        fun bind(view: View) = CategoryItemBinding(
            view,
            ViewCompat.requireViewById(view, R.id.cbCategory),
            ViewCompat.requireViewById(view, R.id.tvCategoryName),
            ViewCompat.requireViewById(view, R.id.ivCategoryArrow),
        )
    }
}
