package payment

import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime
import payment.model.PaymentDeferralType

/**
 * The invoice of an event as the payment endpoints send it: what was paid, in bonuses too, and
 * whether the payment is taken in advance or put off until after the visit.
 */
data class PaymentInvoice(
    @SerializedName("id") val id: Long,
    @SerializedName("paidAmount") val paidAmount: Double,
    @SerializedName("bonusAmount") val bonusAmount: Double,
    @SerializedName("currency") val currency: String?,
    @SerializedName("deferralType") val deferralType: PaymentDeferralType,
    @SerializedName("paymentTime") val paymentTime: ZonedDateTime?,
    /** What is left to pay. */
    @SerializedName("amountUnresolved") val amountUnresolved: Double = 0.0,
)

/** A bank card the patient saved for payments. */
data class BankCard(
    @SerializedName("id") val id: Long,
    @SerializedName("number") val number: String?,
    @SerializedName("isPrimary") val isPrimary: Boolean,
)
