package money

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** An amount to pay: money in a currency, or the clinic's conventional units. */
sealed class Price : Parcelable {

    /** [value] in [currency], an ISO 4217 code. */
    @Parcelize
    data class MoneyAmount(val value: Double, val currency: String) : Price()

    /** [value] in the clinic's conventional units. */
    @Parcelize
    data class MoneyAmountInUnits(val value: Double) : Price()
}
