/*
 * Tints drawables with a resolved color. tintDrawable filters this drawable in place with SRC_IN,
 * while wrapAndTint tints a DrawableCompat wrapper that callers must use instead of the original.
 */
package app.android.ext

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable

import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tintDrawable(context: Context, tintResId: Int): Unit =
    setColorFilter(context.getCompatColor(tintResId), PorterDuff.Mode.SRC_IN)

fun Drawable.wrapAndTint(context: Context, tintResId: Int): Drawable {
    return DrawableCompat.wrap(this).also {
        DrawableCompat.setTint(it, context.getCompatColor(tintResId))
    }
}
