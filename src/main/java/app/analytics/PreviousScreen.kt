package app.analytics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The screens analytics events name: the one shown, and the one the user came from. */
sealed interface PreviousScreen : Parcelable {
    /** A widget of the health screen. */
    @Parcelize
    data object WIDGET : PreviousScreen
}
