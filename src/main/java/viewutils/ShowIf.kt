package viewutils

import android.view.View
import views.showIf as viewsShowIf

// views' showIf under this package.

fun View.showIf(show: Boolean) = viewsShowIf(show)
