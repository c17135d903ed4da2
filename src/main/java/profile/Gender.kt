package profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The patient's gender as the analyses screens pass it between screens. */
sealed interface Gender : Parcelable {
    @Parcelize
    data object MaleGender : Gender

    @Parcelize
    data object FemaleGender : Gender
}
