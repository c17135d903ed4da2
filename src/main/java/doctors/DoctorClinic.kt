package doctors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A clinic where the doctor sees patients. */
@Parcelize
data class DoctorClinic(val id: Long, val name: String, val address: String?) : Parcelable
