package views

import android.view.View
import viewext.setVisible

/** Shows the view when [show] holds, else hides it leaving no space (viewext's [setVisible]). */
fun View.showIf(show: Boolean) = setVisible(show)
