package common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import formatting.formatWalletAmount
import money.Price

/** The outcome of a call: its value or what went wrong. */
typealias Result<T> = kotlin.Result<T>

/** Two values carried together, such as an invoice's id and its number. */
typealias ExtraPair<A, B> = Pair<A, B>

/** The amount as the wallet writes it. */
fun Price.asText(): String = formatWalletAmount()

/** Calls [onClick] on a tap, with no ripple drawn. */
fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}
