package clinic

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A city where an insurance program's (or a diagnostic's) clinics are, as the server lists it. */
@Parcelize
data class ClinicTimeZone(
    val id: Long,
    val name: String? = null,
) : Parcelable
