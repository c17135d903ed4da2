package doctors

import android.os.Parcelable
import clinic.ClinicAddress
import kotlinx.parcelize.Parcelize

/** A doctor as the screens show them. */
sealed interface DoctorCatalog : Parcelable {
    sealed interface DoctorCatalogEntry : DoctorCatalog {
        /** [subtitle] is the doctor's specialization. */
        @Parcelize
        data class DoctorInfo(val id: Long, val name: String, val subtitle: String, val avatar: ClinicAddress) : DoctorCatalogEntry
    }
}
