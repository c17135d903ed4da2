package app.android.view

import android.view.View
import viewext.setVisible as showOrGone

/** viewext's, under the name the monitoring editor imports. */
fun View.setVisible(isVisible: Boolean) = showOrGone(isVisible)
