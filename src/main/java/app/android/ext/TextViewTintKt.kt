/*
 * Tints a TextView's compound drawables one side at a time, wrapping and tinting each through
 * wrapAndTint and setting it back.
 */
package app.android.ext

import android.widget.TextView

import app.android.view.drawableBottom
import app.android.view.drawableEnd
import app.android.view.drawableStart
import app.android.view.drawableTop

fun TextView.tintBottomDrawable(tintResId: Int) {
    // compoundDrawables is ordered left, top, right, bottom, so index 3 is the bottom; an empty
    // slot passes null.
    drawableBottom(compoundDrawables[3]?.wrapAndTint(context, tintResId))
}

fun TextView.tintLeftDrawable(tintResId: Int) {
    drawableStart(compoundDrawables[0]?.wrapAndTint(context, tintResId))
}

fun TextView.tintRightDrawable(tintResId: Int) {
    drawableEnd(compoundDrawables[2]?.wrapAndTint(context, tintResId))
}

fun TextView.tintTopDrawable(tintResId: Int) {
    drawableTop(compoundDrawables[1]?.wrapAndTint(context, tintResId))
}

fun TextView.tintAllDrawables(tintResId: Int) {
    tintLeftDrawable(tintResId)
    tintTopDrawable(tintResId)
    tintRightDrawable(tintResId)
    tintBottomDrawable(tintResId)
}
