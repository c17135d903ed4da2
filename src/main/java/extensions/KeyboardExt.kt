package extensions

import android.view.View
import android.widget.TextView
import views.hideKeyboard as hideViewKeyboard
import views.showKeyboard as showViewKeyboard
import views.textString as viewText

/** views' keyboard and text helpers, imported here under this package. */
fun View.hideKeyboard() = hideViewKeyboard()

fun View.showKeyboard() = showViewKeyboard()

fun TextView.textString(): String = viewText()
