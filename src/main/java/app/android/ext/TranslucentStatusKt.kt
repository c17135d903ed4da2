/*
 * Reads windowTranslucentStatus from the activity theme, defaulting to false, and recycles the
 * TypedArray before returning.
 */
package app.android.ext

import android.app.Activity

fun Activity.hasTranslucentStatus(): Boolean {
    val typedArray = theme.obtainStyledAttributes(
        intArrayOf(android.R.attr.windowTranslucentStatus)
    )
    val translucent = typedArray.getBoolean(0, false)
    typedArray.recycle()
    return translucent
}
