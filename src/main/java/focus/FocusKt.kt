package focus

import android.view.ViewGroup
import app.welsavio.bindFocus as bindSearchFocus

/** Ties the search container's look to its query field's focus (app.welsavio's, under this package). */
fun ViewGroup.bindFocus() = bindSearchFocus()
