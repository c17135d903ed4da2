package extensions

import java.text.NumberFormat
import java.util.Currency
import pricing.Price

/** The amount with its currency's sign (none: the clinic's units). */
fun formatAsPrice(price: Price.Value): String {
    val format = NumberFormat.getNumberInstance().apply { maximumFractionDigits = 2 }
    val amount = format.format(price.amount)
    val currency = price.currency?.let { runCatching { Currency.getInstance(it).symbol }.getOrDefault(it) }
    return if (currency == null) amount else "$amount $currency"
}
