package cards

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A way to pay that the payment screen lists. */
sealed interface CardSource : Parcelable {
    /** A bank card the patient saved. */
    @Parcelize
    data class SavedCard(val id: Long, val number: String?, val isPrimary: Boolean) : CardSource

    /** The fast payment system, through a bank app. */
    @Parcelize
    data object Sbp : CardSource
}
