package app.doctor.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a doctor search list hands back to the screen that opened it for a pick. */
sealed interface DoctorSearchListItem : Parcelable {
    /** A specialization picked ([id], its [title]), under `extra::specialization`. */
    @Parcelize
    data class SpecializationItem(val id: Long, val title: String) : DoctorSearchListItem
}
