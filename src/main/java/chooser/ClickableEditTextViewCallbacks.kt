package chooser

import android.view.View

/** Taps on a chooser field: on the field itself, and on its clear button. */
interface ClickableEditTextViewCallbacks {
    fun onChooserClicked(view: View)

    fun onChooserClearClicked(view: View)
}
