package modifiers

import androidx.compose.foundation.clickable
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier

/**
 * Clickable with a Material ripple. An unbounded ripple is drawn as a circle that may spread past
 * the element's bounds.
 */
fun Modifier.clickableRipple(bounded: Boolean = true, onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = ripple(bounded = bounded), onClick = onClick)
