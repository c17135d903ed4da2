/*
 * Describes a paint as a plain color, a shader brush with its own alpha, or nothing set.
 * PaintFactory builds the matching variant from a brush and an alpha. merge and takeOrElse layer
 * one paint over another, with UnspecifiedPaint acting as the empty value.
 */
package paint

import graphics.Brush
import graphics.Color2
import graphics.ShaderBrush
import graphics.SolidColor

interface Paint2 {
    val color: Color2
    val alpha: Float
    val brush: Brush?

    // Two shader paints combine into one whose alpha falls back to this paint's alpha when unset.
    fun merge(other: Paint2): Paint2 {
        // When the two are not both shaders, a non-shader receiver yields other, or itself when
        // other is UnspecifiedPaint. A shader receiver keeps itself, so a ColorPaint passed as
        // other is ignored.
        return if (other !is ShaderPaint || this !is ShaderPaint) {
            if (this !is ShaderPaint) {
                other.takeOrElse {
                    this
                }
            } else {
                this
            }
        } else {
            val alphaable = other.alpha.takeOrElse { this@Paint2.alpha }
            ShaderPaint(other.value, alphaable)
        }
    }

    fun takeOrElse(block: () -> Paint2): Paint2 = if (this != UnspecifiedPaint) this else block()

    companion object PaintFactory {
        fun create(brush: Brush?, alpha: Float): Paint2 {
            return when (brush) {
                null -> UnspecifiedPaint
                is SolidColor -> {
                    // Solid colors fold alpha into the color itself, and if the result is
                    // Color2.Unspecified, ofColor returns UnspecifiedPaint.
                    ofColor(brush.value.modulate(alpha))
                }
                is ShaderBrush -> {
                    ShaderPaint(brush, alpha)
                }
            }
        }

        fun ofColor(color: Color2): Paint2 {
            return if (color != Color2.Unspecified) {
                ColorPaint(color)
            } else {
                UnspecifiedPaint
            }
        }
    }

    object UnspecifiedPaint : Paint2 {
        override val color: Color2
            get() = Color2.Unspecified
        /**
         * NaN marks the alpha as unset.
         */
        override val alpha: Float
            get() = Float.NaN
        override val brush: Brush?
            get() = null
    }
}
