package clinics

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A group of clinics under one agreement. */
@Parcelize
data class ClinicGroup(val id: Long, val name: String) : Parcelable
