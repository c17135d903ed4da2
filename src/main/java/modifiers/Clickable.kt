package modifiers

import androidx.compose.ui.Modifier

/** A tappable element with the Material ripple. */
fun Modifier.clickable(onClick: () -> Unit): Modifier = clickableRipple(onClick = onClick)

/** A tappable widget card with the Material ripple. */
fun Modifier.widgetClickable(onClick: () -> Unit): Modifier = clickableRipple(onClick = onClick)
