package app.view

import android.view.View
import viewext.gone

/** Hides the view, leaving no space (viewext's [gone]). */
fun View.hide() = gone()
