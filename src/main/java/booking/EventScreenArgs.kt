package booking

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Opens the event screen of the booked appointment [eventId]. */
@Parcelize
data class EventScreenArgs(val eventId: Long) : Parcelable
