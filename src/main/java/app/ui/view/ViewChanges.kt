package app.ui.view

import android.view.View
import android.view.ViewGroup

/** Shows or hides the view with a fade. */
fun View.setVisibleAnimated(visible: Boolean) {
    animate().cancel()
    if (visible) {
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f)
    } else if (visibility == View.VISIBLE) {
        animate().alpha(0f).withEndAction { visibility = View.GONE }
    }
}

/** Changes the view's margins and sizes. */
fun View.updateLayoutParams(block: ViewGroup.MarginLayoutParams.() -> Unit) {
    val params = layoutParams as ViewGroup.MarginLayoutParams
    block(params)
    layoutParams = params
}
