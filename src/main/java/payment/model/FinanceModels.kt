package payment.model

import com.google.gson.annotations.SerializedName

/** The invoices' model of the finance endpoints is the app's invoice. */
typealias Invoice = app.invoice.Invoice

/** Asks for a payment topping up the deposit at [clinicId] by [amount]. */
data class BalancePaymentRequest(
    @SerializedName("clinicId")
    val clinicId: Long,
    @SerializedName("amount")
    val amount: Long,
    @SerializedName("source")
    val source: RequestSource?,
)

/** Asks for a payment of invoices. */
/** Invoices paid together: their ids and the [amount] paid. */
class InvoicesPaymentRequest(
    @SerializedName("invoiceIds") val invoiceIds: List<Long>,
    @SerializedName("amount") val amount: Double,
)

/**
 * The patient's account at a clinic: what is owed ([debt]) and the deposit, all of it and what
 * is free to spend, in [currency] (an ISO 4217 code).
 */
data class MerchantRelation(
    @SerializedName("clinicId")
    val clinicId: Long,
    @SerializedName("clinicName")
    val clinicName: String,
    @SerializedName("currency")
    val currency: String,
    @SerializedName("debt")
    val debt: Double,
    @SerializedName("depositTotal")
    val depositTotal: Double,
    @SerializedName("depositAvailable")
    val depositAvailable: Double,
)
