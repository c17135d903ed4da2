package app.android.util

import android.content.Context
import android.util.TypedValue

/** The theme's action bar height in pixels, 0 when the theme sets none. */
fun getActionBarHeight(context: Context): Int {
    val value = TypedValue()
    if (!context.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) return 0
    return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
}

/** The system status bar height in pixels, 0 where the platform gives none. */
fun getStatusBarHeight(context: Context): Int {
    val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
}
