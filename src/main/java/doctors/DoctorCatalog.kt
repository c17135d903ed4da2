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
        ) : DoctorCatalogEntry

        /** The doctor is not loaded yet. */
        @Parcelize
        data object Unloaded : DoctorCatalogEntry
    }
}
