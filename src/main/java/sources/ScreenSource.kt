package sources

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The screen another screen was opened from. */
sealed interface ScreenSource : Parcelable {
    sealed interface Insurance : ScreenSource {
        /** The active insurance program's details. */
        @Parcelize
        data object ProgramDetails : Insurance
    }
}
