/*
 * Tints the image's current drawable with the given color resource.
 */
package app.android.ext

import android.widget.ImageView
import androidx.annotation.ColorRes

fun ImageView.tintDrawable(@ColorRes tintResId: Int) {
  drawable.tintDrawable(context, tintResId)
}
