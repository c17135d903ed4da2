package viewext

import android.view.View
import views.hide

/** Hides the view, leaving no space. */
fun View.gone() = hide()
