package app.android.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** Lays the host's toolbar at [elevation] px: a screen with its own strip under the toolbar sets 0. */
fun Fragment.initScreen(elevation: Int) {
    (activity as? AppCompatActivity)?.supportActionBar?.elevation = elevation.toFloat()
}
