package views

import android.widget.TextView
import viewext.setTextOrHide as showTextOrHide

/** viewext's, under the name the note's details import. */
fun TextView.setTextOrHide(text: CharSequence?) = showTextOrHide(text)
