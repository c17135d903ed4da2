package doctors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A doctor as the server lists them; [photo] is a path on the server. */
@Parcelize
data class Doctor(val id: Long, val name: String, val specialization: String, val photo: String?) : Parcelable
