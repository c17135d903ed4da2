package ui.extensions

import android.view.View
import viewext.setGone as gone
import viewext.setVisible as visible

/** Shows the view, or hides it leaving no space ([viewext.setVisible] in this package). */
fun View.setVisible(isVisible: Boolean) = visible(isVisible)

/** Hides the view leaving no space, or shows it. */
fun View.setGone(isGone: Boolean) = gone(isGone)

/** Shows the view. */
fun View.makeVisible() = visible(true)
