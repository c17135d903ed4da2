package me.ondoc.patient.data.models

import java.io.Serializable
import me.ondoc.data.models.CurrencyType
import paymentmodels.PaymentSystem.PaymentGateway
import payment.model.PaymentSessionModel

/**
 * The payment a card screen makes: the invoice it pays, the merchant's settings and the gateway
 * that takes the card (CloudPayments takes the typed card, Sberbank its own form).
 */
data class TransactionInfo(
    val invoiceId: Long,
    val merchantSettings: MerchantSettings,
    val gateway: PaymentGateway,
) : Serializable {

    /** The merchant's currency and, where it publishes them, its bank details (the payment rules). */
    data class MerchantSettings(
        val merchantId: Long?,
        val currency: CurrencyType?,
        val bankDetails: String?,
        /** The gateway the merchant takes saved cards through; none where it takes none. */
        val paymentProvider: PaymentGateway? = null,
    ) : Serializable
}

/** The transaction of a payment session, at [merchantId]'s settings. */
fun PaymentSessionModel.toTransactionInfo(merchantId: Long?) = TransactionInfo(
    invoiceId = invoice.invoiceId,
    merchantSettings = TransactionInfo.MerchantSettings(
        merchantId = merchantId,
        currency = CurrencyType.values().firstOrNull { it.name == invoice.moneyAmount.currency },
        bankDetails = null,
        paymentProvider = PaymentGateway.CLOUDPAYMENTS,
    ),
    gateway = PaymentGateway.CLOUDPAYMENTS,
)

/** The card issuer's 3-D Secure check a card payment waits for: its page, request and transaction. */
data class ConfirmationData(
    val acsUrl: String,
    val paReq: String,
    val transactionId: String,
) : Serializable
