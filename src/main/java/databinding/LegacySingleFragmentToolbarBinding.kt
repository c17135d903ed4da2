/*
 * Inflates the single-fragment screen and binds its toolbar, the toolbar's title and divider, and
 * the frame that holds the fragment. Unlike the item bindings, inflate has no default arguments,
 * so each caller decides the parent and whether to attach to it.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/legacy_single_fragment_toolbar: a toolbar (title, divider) above one fragment's container. */
class LegacySingleFragmentToolbarBinding private constructor(
    private val rootView: View,
    val toolbar: Toolbar,
    val toolbarTitle: TextView,
    val toolbarDivider: View,
    val container: FrameLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attachToParent true, inflate returns the parent, and bind would then search the
         * parent for these ids.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LegacySingleFragmentToolbarBinding =
            bind(inflater.inflate(R.layout.legacy_single_fragment_toolbar, parent, attachToParent))

        /**
         * The lookups follow the constructor's parameter order, and a missing id throws, so this
         * list and the layout must change together.
         */
        fun bind(view: View) = LegacySingleFragmentToolbarBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.toolbar_title),
            ViewCompat.requireViewById(view, R.id.toolbar_divider),
            ViewCompat.requireViewById(view, R.id.container),
        )
    }
}
