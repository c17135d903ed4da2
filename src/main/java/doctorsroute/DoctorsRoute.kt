package doctorsroute

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The doctors list and where it is opened from. */
object DoctorsRoute {
    sealed interface Source : Parcelable {
        /** The doctors of the clinic [clinicId]. */
        @Parcelize
        data class Clinic(val clinicId: Long) : Source
    }
}
