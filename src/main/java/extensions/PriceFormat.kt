package extensions

import app.android.ext.formatCurrency
import money.Price

/** The price as a list row shows it: the amount in its currency, or in the clinic's units. */
fun formatAsPrice(price: Price): String = when (price) {
    is Price.MoneyAmount -> formatCurrency(price.value, price.currency)
    is Price.MoneyAmountInUnits -> formatCurrency(price.value, null)
}
