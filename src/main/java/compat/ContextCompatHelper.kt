/*
 * Wraps ContextCompat's colour and drawable lookups in one object that callers can reach by name.
 */
package compat

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

object ContextCompatHelper {
    fun getColor(context: Context, resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * Nullable, as ContextCompat's lookup returns it.
     */
    fun getDrawable(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)
}
