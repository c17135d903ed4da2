package app.android.ui

import android.view.View

/** The view may take focus (so accessibility reads it). */
fun View.focusable() {
    isFocusable = true
}
