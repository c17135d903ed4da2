package qt

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import java.text.NumberFormat
import java.util.Currency
import money.Price

/** A list item that reacts to a tap with the ripple of its bounds. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

/**
 * The amount with grouped thousands and at most two decimals; money is followed by its currency's
 * symbol ("1 500 ₽" in a Russian locale).
 */
fun formatPrice(price: Price): String {
    val number = NumberFormat.getNumberInstance().apply { maximumFractionDigits = 2 }
    return when (price) {
        is Price.MoneyAmount -> "${number.format(price.value)} ${currencySymbol(price.currency)}"
        is Price.MoneyAmountInUnits -> number.format(price.value)
    }
}

private fun currencySymbol(code: String): String =
    runCatching { Currency.getInstance(code).symbol }.getOrDefault(code)
