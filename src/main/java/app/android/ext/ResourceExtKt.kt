/*
 * Looks up colors, dimensions, drawables and string arrays from resources. The Context versions do
 * the lookup. Each Fragment version forwards to its context and returns 0, 0f or null when the
 * fragment is not attached, so callers cannot tell a missing context from a real zero.
 */
package app.android.ext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import colors.ColorStateListHelper
import compat.ContextCompatHelper

@ColorInt
fun Context.color2(resId: Int): Int = ContextCompatHelper.getColor(this, resId)


fun Fragment.color2(colorResId: Int): Int = context?.color2(colorResId) ?: 0


fun Context.colorStateList(resId: Int): ColorStateList = ColorStateListHelper.getColorStateList(this, resId)


fun Context.dimension(resId: Int): Float = resources.getDimension(resId)


fun Fragment.dimension(resId: Int): Float = context?.dimension(resId) ?: 0f


/**
 * Truncates to whole pixels, so 1.5px gives 1.
 */
fun Context.dimensionPixelOffset(resId: Int): Int = resources.getDimensionPixelOffset(resId)


fun Fragment.dimensionPixelOffset(resId: Int): Int = context?.dimensionPixelOffset(resId) ?: 0


/**
 * Rounds instead, and a nonzero size never becomes 0: 1.5px gives 2, and 0.3px gives 1.
 */
fun Context.dimensionPixelSize(resId: Int): Int = resources.getDimensionPixelSize(resId)


fun Fragment.dimensionPixelSize(resId: Int): Int = context?.dimensionPixelSize(resId) ?: 0


fun Context.drawable(resId: Int): Drawable? = ContextCompatHelper.getDrawable(this, resId)


fun Fragment.drawable(drawableResId: Int): Drawable? = context?.drawable(drawableResId)


fun Context.stringArray(resId: Int): Array<out String> {
  return resources.getStringArray(resId)
}
