package pu0

import android.view.View
import viewext.setVisible as viewextSetVisible

/** Shows the view, or hides it leaving no space (viewext's, under this package). */
fun View.setVisible(isVisible: Boolean) = viewextSetVisible(isVisible)
