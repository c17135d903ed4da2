package doctors

import android.os.Parcelable
import clinic.ClinicAddress
import kotlinx.parcelize.Parcelize

/** A doctor as the screens show them. */
sealed interface DoctorCatalog : Parcelable {
    sealed interface DoctorCatalogEntry : DoctorCatalog {
        /** [subtitle] is the doctor's specialization; a review shows the [address] and [specializations]. */
        @Parcelize
        data class DoctorInfo(
            val id: Long,
            val name: String,
            val subtitle: String = "",
            val avatar: ClinicAddress = ClinicAddress.NoGender,
            val address: String? = null,
            val specializations: List<String> = emptyList(),
            val lineLimit: doctormodel.LineLimit = doctormodel.LineLimit.SingleBoth,
        ) : DoctorCatalogEntry {
            /** The feed's form: the [photo], the name [fio] and the specializations' text under it. */
            constructor(id: Long, photo: ClinicAddress, fio: String, specializations: String) :
                this(id, fio, specializations, photo)
        }

        /** The doctor is not loaded yet (the block shows its shimmer). */
        @Parcelize
        data object Unloaded : DoctorCatalogEntry
    }

    /** No doctor to show: the block keeps its room, empty. */
    @Parcelize
    data object Empty : DoctorCatalogEntry
}
