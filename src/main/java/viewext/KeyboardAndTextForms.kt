package viewext

import android.view.View
import android.widget.TextView
import views.hideKeyboard as viewsHideKeyboard
import app.ui.views.text as viewsText

// views' keyboard and text helpers under this package.

fun View.hideKeyboard() = viewsHideKeyboard()

fun TextView.text(): String = viewsText()
