package doctorsearch

import android.os.Parcelable
import app.flow.StepOutputsRegistry
import kotlinx.parcelize.Parcelize

/** Which doctors a doctor list shows. */
sealed interface DoctorListMode : Parcelable {
    sealed interface Search : DoctorListMode {
        /** Every doctor and specialization, found by the typed text. */
        sealed interface Plain : Search

        sealed interface Online : Plain {
            /** Every doctor who consults online. */
            @Parcelize
            data object All : Online
        }

        /** The doctors of the specialization [name] ([code]). */
        @Parcelize
        data class Specialization(val name: String, val code: String) : Search {
            /** A specialization to pick, among every doctor and specialization found. */
            @Parcelize
            data object Default : Plain
        }

        /** The patient's favorite doctors. */
        @Parcelize
        data object Favorites : Search

        /** The doctors of a clinic. */
        sealed interface Clinic : Search {
            /** The clinic's specializations, one picked at a time. */
            @Parcelize
            data object Grouped : Clinic

            /** The doctors of the clinic [clinicId]'s branch [branchId]. */
            @Parcelize
            data class Branch(val clinicId: Long, val branchId: Long) : Clinic

            /** A specialization picked in a clinic's booking [flow], narrowed by city, branch or clinics. */
            @Parcelize
            data class Selection(
                val clinicId: Long,
                val branch: xi0.Clinic,
                val isEmc: Boolean,
                val flow: StepOutputsRegistry,
                val address: xi0.Clinic.Address?,
                val title: String,
                val clinicName: String,
            ) : Clinic

            /** A specialization picked in the second opinion [flow]. */
            @Parcelize
            data class Doctor(val flow: StepOutputsRegistry) : Clinic

            /** The specialties of the clinic [clinicId]; another screen lists them. */
            @Parcelize
            data class Specialties(val clinicId: Long) : Clinic
        }
    }

    /** Doctors to pick one from, for the screen that opened the list. */
    sealed interface Picker : DoctorListMode {
        sealed interface Selecting : Picker {
            @Parcelize
            class Default : Selecting
        }

        /** A doctor to chat with. */
        @Parcelize
        data object Chat : Picker

        /** A doctor to pick for the opener's field [key] (the opener tells its picks apart by it). */
        @Parcelize
        data class Custom(val key: String) : Selecting
    }
}
