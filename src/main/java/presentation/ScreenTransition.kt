package presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The transition a fragment screen opens with, read from its arguments. */
sealed interface ScreenTransition : Parcelable {
    @Parcelize
    data object NoTransition : ScreenTransition

    /** A container transform from the view named [transitionName]. */
    @Parcelize
    data class SharedElement(val transitionName: String) : ScreenTransition

    @Parcelize
    data object FadeThrough : ScreenTransition

    @Parcelize
    data object SlideEnd : ScreenTransition

    @Parcelize
    data object SharedAxis : ScreenTransition

    @Parcelize
    data object Fade : ScreenTransition
}
