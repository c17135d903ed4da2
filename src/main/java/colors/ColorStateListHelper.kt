/*
 * Looks resources up through ContextCompat and throws instead of returning null.
 */
package colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat

object ColorStateListHelper {
    /**
     * A missing resource throws IllegalArgumentException with a message that names the id.
     */
    fun getColorStateList(context: Context, resId: Int): ColorStateList =
        requireNotNull(ContextCompat.getColorStateList(context, resId)) { "No color state list $resId" }

    fun getDrawable(context: Context, resId: Int): android.graphics.drawable.Drawable =
        requireNotNull(ContextCompat.getDrawable(context, resId)) { "No drawable $resId" }
}
