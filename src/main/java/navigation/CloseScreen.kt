package navigation

import androidx.fragment.app.Fragment
import app.android.ext.closeScreen as closeHostScreen

/** Closes the screen the fragment is on (app.android.ext's, under this package). */
fun Fragment.closeScreen() = closeHostScreen()
