package viewext

import android.view.View

/** Hides the view leaving no space, or shows it. */
fun View.setGone(isGone: Boolean) = setVisible(!isGone)

/** Whether the view is shown. */
fun View.isDisplayed(): Boolean = visibility == View.VISIBLE
