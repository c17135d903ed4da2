package views

import android.view.View

/** Showing and hiding views, called through this object. */
object ViewExtensions {
    fun hide(view: View) = view.hide()

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
