package views

import android.view.View
import viewext.setVisible as showOrGone

/** Whether the view shows; when set false, it leaves no space. */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = showOrGone(value)
