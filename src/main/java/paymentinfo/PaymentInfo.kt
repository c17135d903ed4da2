package paymentinfo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payment.model.PaymentSessionModel

/** The payment session of the invoice [id] that the payment screen pays. */
@Parcelize
data class PaymentInfo(val id: Long, val session: PaymentSessionModel) : Parcelable
