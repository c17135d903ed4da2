package cart

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The analyses' order being checked out. */
typealias Order = orders.AnalyzesOrderModel

/** How the cart can be paid: online, at the clinic, or both. */
@Parcelize
data class PaymentMethods(val isOnlineAvailable: Boolean, val isOfflineAvailable: Boolean) : Parcelable
