package location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Where the patient gets tested: a known address (a clinic's or home), or not known yet. */
sealed interface GettingTestedAt : Parcelable {
    @Parcelize
    data class Known(val address: Address) : GettingTestedAt

    @Parcelize
    data object Unknown : GettingTestedAt

    @Parcelize
    data class Address(val text: String, val latitude: Double, val longitude: Double) : Parcelable
}
