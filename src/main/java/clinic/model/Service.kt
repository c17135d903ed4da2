package clinic.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A clinic's service as a course's request names it. */
@Parcelize
data class Service(val id: Long) : Parcelable
