package extensions

import android.view.View
import viewext.gone

/** Hides the view, leaving no space (viewext's [gone]). */
fun View.hide() = gone()

/** Shows the view. */
fun View.show() {
    visibility = View.VISIBLE
}
