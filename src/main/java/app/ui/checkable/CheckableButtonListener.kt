package app.ui.checkable

import stdlib.kotlin.android.ui.widgets.CheckableButton

/** Hears a [CheckableButton] checked or unchecked by a tap. */
interface CheckableButtonListener {
    fun onButtonChecked(button: CheckableButton, isChecked: Boolean)
}
