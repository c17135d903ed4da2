package extensions

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import app.android.ext.formatCurrency
import money.Price

/** The price as a list row shows it: the amount in its currency, or in the clinic's units. */
fun formatAsPrice(price: Price): String = when (price) {
    is Price.MoneyAmount -> formatCurrency(price.value, price.currency)
    is Price.MoneyAmountInUnits -> formatCurrency(price.value, null)
}

/** A list row that calls [onClick] when tapped. */
fun Modifier.clickableItem(onClick: () -> Unit): Modifier = clickable(onClick = onClick)
