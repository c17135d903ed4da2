package doctorsearch

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Which doctors a doctor list shows. */
sealed interface DoctorListMode : Parcelable {
    sealed interface Search : DoctorListMode {
        sealed interface Online : Search {
            /** Every doctor who consults online. */
            @Parcelize
            data object All : Online
        }

        /** The doctors of the speciality [name] ([code]). */
        @Parcelize
        data class Speciality(val name: String, val code: String) : Search
    }

    /** Doctors to pick one from, for the screen that opened the list. */
    sealed interface Selection : DoctorListMode {
        @Parcelize
        class Default : Selection
    }
}
