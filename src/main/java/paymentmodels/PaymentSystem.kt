package paymentmodels

/** The payment systems a card payment goes through. */
object PaymentSystem {
    /** The gateway that takes a card: CloudPayments the typed card, Sberbank its own payment form. */
    enum class PaymentGateway { CLOUDPAYMENTS, SBERBANK }
}
