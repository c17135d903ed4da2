/*
 * Turns a drawable into a bitmap. It reuses or scales a BitmapDrawable's own bitmap when the
 * configs allow, and otherwise draws into a new bitmap that defaults to ARGB_8888.
 */
package drawable.bitmap

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

internal fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null
): Bitmap {
    if (this is BitmapDrawable) {
        if (bitmap == null) {
            throw IllegalArgumentException("bitmap is null")
        }
        // For example, a 48x48 bitmap requested at 96x96 is filter-scaled, while a request at
        // 48x48 returns it unchanged.
        if (config == null || bitmap.config == config) {
            if (width == bitmap.width && height == bitmap.height) {
                return bitmap
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
    }

    val left = bounds.left
    val top = bounds.top
    val right = bounds.right
    val bottom = bounds.bottom

    val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)
    // Bounds are restored after drawing, so the drawable's layout is left as it was.
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))
    setBounds(left, top, right, bottom)

    return bitmap
}
