package viewext

import android.view.View
import views.hide as hideView
import views.show as showView

fun View.show() = showView()

fun View.hide() = hideView()

val View.isVisible: Boolean get() = visibility == View.VISIBLE

/** Shows the view when [visible], else takes it out of the layout. */
fun View.changeVisibility(visible: Boolean) = setVisible(visible)
