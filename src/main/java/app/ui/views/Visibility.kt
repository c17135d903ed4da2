package app.ui.views

import android.view.View
import ui.gone as hide
import ui.visible as show

/** ui's visibility calls, under the names the record details import. */
fun View.gone() = hide()

fun View.visible() = show()
