package appointment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What an appointment option costs, as the booking shows it. */
sealed interface Price : Parcelable {
    /** No price is shown. */
    @Parcelize
    data object Unspecified : Price

    /** From [from] to [to] in [currency]; one bound may be missing. */
    @Parcelize
    data class Range(val from: Double?, val to: Double?, val currency: String?) : Price
}
