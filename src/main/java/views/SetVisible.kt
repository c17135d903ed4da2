package views

import android.view.View
import viewext.setVisible as showOrGone

/** Shows the view, else hides it leaving no space (viewext's). */
fun View.setVisible(isVisible: Boolean) = showOrGone(isVisible)
