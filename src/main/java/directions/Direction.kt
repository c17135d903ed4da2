package directions

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A diagnostic direction (a kind of examination) offered in a city. */
@Parcelize
data class Direction(val id: Long, val name: String) : Parcelable
