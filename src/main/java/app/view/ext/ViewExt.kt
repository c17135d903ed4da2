package app.view.ext

import android.view.View
import android.view.ViewGroup

/** Removes the children of a container; a plain view has none. */
fun View.clear() {
    (this as? ViewGroup)?.removeAllViews()
}

/** Sets the top padding, keeping the other three. */
fun View.setPaddingTop(top: Int) = setPadding(paddingLeft, top, paddingRight, paddingBottom)

/** Shows the view when [visible], else hides it leaving no space. */
fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
