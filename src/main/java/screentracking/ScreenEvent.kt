package screentracking

import analytics.Analytics
import androidx.fragment.app.Fragment

/** The screens tracked by name. */
object ScreenEvent {
    object Screen {
        object Pin {
            data object Create
        }
    }
}

/** Tracks that [screen] was shown in this fragment. */
fun Fragment.trackScreen(screen: Any) = Analytics.track("Screen view", mapOf("screen" to screen.toString()))
