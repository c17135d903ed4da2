package cards

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A way to pay that the payment screen lists. */
sealed interface CardSource : Parcelable {
    /** A bank card the patient saved. */
    @Parcelize
    data class SavedCard(val id: Long, val number: String?, val isPrimary: Boolean, val brand: Brand = Brand.UNKNOWN) : CardSource {
        /** The card's payment system, whose logo the payment screen shows; the server names none here. */
        enum class Brand { VISA, MASTERCARD, MIR, UNKNOWN }
    }

    /** The fast payment system, through a bank app. */
    @Parcelize
    data object Sbp : CardSource
}
