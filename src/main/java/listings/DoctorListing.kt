package listings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A doctor in a search's list: [name] and the [specializations] shown under it; the listing's
 * [status] and the doctor's [moderationStatus] tell whether a page of the doctor may be shared.
 */
@Parcelize
data class DoctorListing(
    val id: Long,
    val name: String,
    val specializations: List<String>,
    val status: ListingStatus? = null,
    val moderationStatus: String? = null,
) : Parcelable

/** A listing's state on the server. */
enum class ListingStatus { ACTIVE }

/** A page of found doctors: those of the patient's clinics ([primary]) first, then the others. */
data class DoctorListingPage(val primary: List<DoctorListing>, val secondary: List<DoctorListing>)
