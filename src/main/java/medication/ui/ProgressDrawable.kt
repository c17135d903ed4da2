/*
 * Draws a ring inside its bounds: first a full circle in the rest color, then, over it, a
 * done-colored arc. The arc starts at the top and sweeps clockwise by the share that setPercents
 * stores. Alpha and color filters are ignored, and the drawable reports itself as translucent.
 */
package medication.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** A ring: the done share ([setPercents]) in [doneColorRes], the rest in [restColorRes]. */
class ProgressDrawable(context: Context, doneColorRes: Int, restColorRes: Int) : Drawable() {
    private val done = paint(ContextCompat.getColor(context, doneColorRes))
    private val rest = paint(ContextCompat.getColor(context, restColorRes))
    private var percents = 0

    private fun paint(color: Int) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        style = Paint.Style.STROKE
        // The 3px inset in draw keeps the outer half of this 6px stroke inside the bounds.
        strokeWidth = 6f
    }

    fun setPercents(value: Int) {
        // Out-of-range values clamp, so 150 draws a full done ring and -5 draws none.
        percents = value.coerceIn(0, 100)
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        val oval = RectF(bounds).apply { inset(3f, 3f) }
        canvas.drawArc(oval, 0f, 360f, false, rest)
        // -90 degrees is twelve o'clock. For 37 percent, the sweep is 360f * 37 / 100 = 133.2
        // degrees.
        canvas.drawArc(oval, -90f, 360f * percents / 100, false, done)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
