package androidx.compose.foundation.text.handwriting

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * How far the stylus handwriting area reaches past a text field's bounds (the library keeps
 * these values internal).
 */
object a_2 {
    // Horizontal reach, on each side.
    fun a(): Dp = 10.dp

    // Vertical reach, above and below.
    fun b(): Dp = 40.dp
}
