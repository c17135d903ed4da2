package listings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A doctor in a search's list: [name] and the [specializations] shown under it. */
@Parcelize
data class DoctorListing(val id: Long, val name: String, val specializations: List<String>) : Parcelable

/** A page of found doctors: those of the patient's clinics ([primary]) first, then the others. */
data class DoctorListingPage(val primary: List<DoctorListing>, val secondary: List<DoctorListing>)
