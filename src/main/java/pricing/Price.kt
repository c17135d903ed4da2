package pricing

/** A price as a list shows it: not known, or an amount in a currency (none: the clinic's units). */
sealed interface Price {
    data object Unknown : Price
    data class Value(val amount: Double, val currency: String?) : Price
}

/** The price to show of an amount to pay. */
fun money.Price.shown(): Price = when (this) {
    is money.Price.MoneyAmount -> Price.Value(value, currency)
    is money.Price.MoneyAmountInUnits -> Price.Value(value, null)
}
