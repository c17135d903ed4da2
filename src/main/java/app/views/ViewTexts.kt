package app.views

import android.view.View
import android.widget.EditText
import extensions.textOrEmpty
import viewext.setVisible as showOrGone

/** viewext's and extensions' view calls, under the names the comment editor imports. */
fun View.setVisible(isVisible: Boolean) = showOrGone(isVisible)

fun EditText.textString(): String = textOrEmpty()
