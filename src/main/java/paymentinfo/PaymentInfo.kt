package paymentinfo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payment.model.PaymentDeferralType
import payment.model.PaymentSessionModel

/** The payment session of the invoice [id] that the payment screen pays, and how its [payment] is taken. */
@Parcelize
data class PaymentInfo(val id: Long, val session: PaymentSessionModel, val payment: Payment = Payment()) : Parcelable {
    /** Taken in advance or put off ([deferralType]); [deferralInfo] once it was put off. */
    @Parcelize
    data class Payment(val deferralType: PaymentDeferralType? = null, val deferralInfo: DeferralInfo? = null) : Parcelable

    @Parcelize
    data class DeferralInfo(val isDeferred: Boolean) : Parcelable
}
