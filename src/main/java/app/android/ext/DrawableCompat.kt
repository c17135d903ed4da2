package app.android.ext

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes

/** The drawable [resId] ([drawable] under this name). */
fun Context.getDrawableCompat(@DrawableRes resId: Int): Drawable? = drawable(resId)
