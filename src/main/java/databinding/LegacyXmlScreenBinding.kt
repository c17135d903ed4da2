/*
 * Inflates the XML screen and binds the toolbar's container, the toolbar with its title and
 * divider, and the frame for the fragment. It lets code reach the whole toolbar block through
 * toolbarContainer as well as each part.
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

/** View binding of layout/legacy_xml_screen: a toolbar (title, divider) above the fragment container. */
class LegacyXmlScreenBinding private constructor(
    private val rootView: View,
    val toolbarContainer: View,
    val toolbar: Toolbar,
    val toolbarTitle: TextView,
    val toolbarDivider: View,
    val container: FrameLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        /**
         * No defaults here, so the caller passes the parent and the attach flag explicitly.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): LegacyXmlScreenBinding =
            bind(inflater.inflate(R.layout.legacy_xml_screen, parent, attachToParent))

        /**
         * The five lookups match the constructor's parameter order, and any missing id throws
         * IllegalArgumentException.
         */
        fun bind(view: View) = LegacyXmlScreenBinding(
            view,
            ViewCompat.requireViewById(view, R.id.toolbar_container),
            ViewCompat.requireViewById(view, R.id.toolbar),
            ViewCompat.requireViewById(view, R.id.toolbar_title),
            ViewCompat.requireViewById(view, R.id.toolbar_divider),
            ViewCompat.requireViewById(view, R.id.container),
        )
    }
}
