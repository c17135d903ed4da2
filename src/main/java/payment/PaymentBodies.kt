package payment

import com.google.gson.annotations.SerializedName

/*
 * The bodies and answers of PaymentEndpoints that the code names and defines nowhere. Those no
 * caller reads or fills carry no fields.
 */

/** What asks for a session that saves a card (at the merchant, when given). */
data class SavedCardsPaymentSettings(
    @SerializedName("merchantSettings") val merchantId: Long?,
)

/** A payment with a card typed into the card form; saveCard keeps it, makePrimary makes it the primary one. */
data class NewPaymentCardBody(
    @SerializedName("invoiceId") val invoiceId: Long,
    @SerializedName("cardNumber") val cardNumber: String,
    @SerializedName("expirationDate") val expirationDate: String,
    @SerializedName("cardHolder") val cardHolder: String,
    @SerializedName("cvc") val cvc: String,
    @SerializedName("email") val email: String,
    @SerializedName("saveCard") val saveCard: Boolean,
    @SerializedName("makePrimary") val makePrimary: Boolean?,
)

/** A card payment that waits for the issuer's 3-D Secure check: its page, request and transaction; none when it went through. */
data class CloudPayments3DSRequirement(
    @SerializedName("acsUrl") val acsUrl: String?,
    @SerializedName("paReq") val paReq: String?,
    @SerializedName("transactionId") val transactionId: String?,
)

/** The issuer's 3-D Secure answer for a transaction. */
data class CloudPaymentsConfirm3dsBody(
    @SerializedName("transactionId") val transactionId: String,
    @SerializedName("paRes") val paRes: String,
)
/** An invoice paid with the saved card [cardId] at CloudPayments. */
data class CloudPaymentsSavedCardBody(
    @SerializedName("invoiceId") val invoiceId: Long,
    @SerializedName("cardId") val cardId: Long,
    @SerializedName("makePrimary") val makePrimary: Boolean,
)
class BonusPointsHoldBody(
    @SerializedName("invoiceId") val invoiceId: Long,
    @SerializedName("bonusPoints") val bonusPoints: Int,
)
class BonusPointsResetHoldBody(@SerializedName("invoiceId") val invoiceId: Long)
class SberPayBody
class SberPayResult
/** A payment on Sberbank's own form; saveCard keeps the card. */
data class SberPayCardBody(
    @SerializedName("invoiceId") val invoiceId: Long,
    @SerializedName("saveCard") val saveCard: Boolean,
    @SerializedName("makePrimary") val makePrimary: Boolean?,
)

/** Where Sberbank's payment form opens. */
data class SberPayCardResult(@SerializedName("formUrl") val formUrl: String)
/** An invoice paid with the saved card [cardId] at Sberbank. */
data class SberPaySavedCardBody(
    @SerializedName("invoiceId") val invoiceId: Long,
    @SerializedName("cardId") val cardId: Long,
    @SerializedName("makePrimary") val makePrimary: Boolean,
)
/** An invoice's payment as the server sees it: its [status] is "paid" once paid. */
data class PaymentInvoice2(@SerializedName("status") val status: String)
/** The banks whose apps can pay an invoice through the fast payment system. */
data class PaymentWithSbpResponse(@SerializedName("banks") val banks: List<payment.model.BankInfo>)

/** A fast payment's status: "paid" once paid. */
data class SbpOrderStatus(@SerializedName("status") val status: String)
