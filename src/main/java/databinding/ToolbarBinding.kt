/*
 * Inflates the toolbar layout and exposes its Toolbar.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding

/** View binding of layout/toolbar. */
class ToolbarBinding private constructor(private val rootView: View, val toolbar: Toolbar) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * The caller must pass the parent and the attach flag, since there are no defaults.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ToolbarBinding =
            bind(inflater.inflate(R.layout.toolbar, parent, attachToParent))

        /**
         * Throws if the view has no child with the id toolbar.
         */
        fun bind(view: View) = ToolbarBinding(view, ViewCompat.requireViewById(view, R.id.toolbar))
    }
}
