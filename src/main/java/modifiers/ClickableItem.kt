package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/** A list item that reacts to a tap while [enabled]. */
fun Modifier.clickableItem(enabled: Boolean, onClick: () -> Unit): Modifier = clickable(enabled = enabled, onClick = onClick)
