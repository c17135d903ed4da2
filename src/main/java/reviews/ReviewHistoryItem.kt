package reviews

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A visit the review is about, as the review's history lists it. */
@Parcelize
data class ReviewHistoryItem(val appointmentId: Long, val title: String, val description: String, val patientName: String) : Parcelable
