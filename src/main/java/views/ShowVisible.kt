package views

import android.view.View
import viewext.setVisible

/** Shows the view when [isVisible] holds, else hides it leaving no space (viewext's [setVisible]). */
fun View.show(isVisible: Boolean) = setVisible(isVisible)
