package viewext

import android.view.View

/** Whether the view shows; when not, it leaves no space. */
var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)
