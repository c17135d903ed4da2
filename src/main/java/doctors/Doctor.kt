package doctors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A doctor as the server lists them. */
@Parcelize
data class Doctor(val id: Long, val name: String) : Parcelable
