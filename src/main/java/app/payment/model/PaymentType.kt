package app.payment.model

/** How a payment is made. */
sealed interface PaymentType {
    /** The card gateway a merchant takes cards through, by its name in the merchant's settings. */
    enum class Provider(val value: String) : PaymentType {
        CLOUDPAYMENTS("cloudpayments"),
        SBERBANK("sberbank");

        companion object {
            fun from(value: String): Provider = entries.first { it.value == value }
        }
    }
}
