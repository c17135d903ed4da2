package doctors

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A doctor as the server lists them; [photo] is a path on the server. */
@Parcelize
data class Doctor(
    val id: Long,
    val name: String,
    val specialization: String,
    val photo: String?,
    /** The address of the clinic the doctor was found in, where a booking names it. */
    val clinicAddress: String? = null,
) : Parcelable {
    /** The doctor of a booking from the doctor search: its name ([info]) and its clinic's address. */
    constructor(id: Long, clinicAddress: String?, info: String) : this(id, info, "", null, clinicAddress)
}
