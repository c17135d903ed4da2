package payments.currency

/** Where a payment screen's arguments keep the payment's currency. */
object CurrencyExtras {
    fun currencyKey(): String = "extra::payment_currency"
}
