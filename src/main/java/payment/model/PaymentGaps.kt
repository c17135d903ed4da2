package payment.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The merchant settings of a payment session. */
@Parcelize
class PaymentConnections : Parcelable

/** A bank the patient can pay through. */
@Parcelize
class BankInfo : Parcelable
