package ui.text

import android.text.TextPaint
import kotlin.math.roundToInt

/**
 * Sets the paint's alpha from 0..1; NaN leaves it unchanged.
 */
fun TextPaint.setAlpha(alpha: Float) {
    if (!alpha.isNaN()) {
        setAlpha((alpha.coerceIn(0f, 1f) * 255).roundToInt())
    }
}
