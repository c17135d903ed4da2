package paint

import graphics.Brush
import graphics.Color2
import graphics.ShaderBrush

/**
 * A paint of one specified color; its alpha is the color's.
 */
data class ColorPaint(val value: Color2) : Paint2 {
    override val color: Color2
        get() = value
    override val alpha: Float
        get() = value.alpha
    override val brush: Brush?
        get() = null
}

/**
 * A paint of a shader brush drawn at [alpha] (NaN when unset).
 */
data class ShaderPaint(val value: ShaderBrush, override val alpha: Float) : Paint2 {
    override val color: Color2
        get() = Color2.Unspecified
    override val brush: Brush
        get() = value
}

// Multiplies the color's alpha by [alpha]; NaN or 1 and above leave the color as it is.
fun Color2.modulate(alpha: Float): Color2 =
    if (alpha.isNaN() || alpha >= 1f) this else copy(alpha = this.alpha * alpha)

// NaN stands for an unset value.
inline fun Float.takeOrElse(block: () -> Float): Float = if (isNaN()) block() else this
