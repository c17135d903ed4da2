/*
 * Binds the category filter screen: the toolbar, a search field, the category list, and the clear
 * and done buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of layout/fragment_categories_filter. */
class FragmentCategoriesFilterBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val etSearch: EditText,
    val rvCategories: RecyclerView,
    val btnClear: Button,
    val btnDone: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * A parent passed without attaching still lets the root take its layout params from it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentCategoriesFilterBinding =
            bind(inflater.inflate(R.layout.fragment_categories_filter, parent, attachToParent))

        /**
         * btnClear and btnDone are both Buttons, so swapping their lines would compile and wire
         * each field to the other's view. A missing id throws IllegalArgumentException.
         */
        fun bind(view: View) = FragmentCategoriesFilterBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.etSearch),
            ViewCompat.requireViewById(view, R.id.rvCategories),
            ViewCompat.requireViewById(view, R.id.btnClear),
            ViewCompat.requireViewById(view, R.id.btnDone),
        )
    }
}
