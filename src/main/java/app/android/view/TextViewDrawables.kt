/*
 * Each setter reads the four relative drawables, swaps one, and writes all four back.
 */
package app.android.view

import android.graphics.drawable.Drawable
import android.widget.TextView

/** Each sets one relative compound drawable slot and keeps the other three. */
fun TextView.drawableStart(drawable: Drawable?) {
    // Slots run start, top, end, bottom; start and end flip in right-to-left layouts.
    val d = compoundDrawablesRelative
    // Intrinsic bounds size each drawable to its own size; null empties that slot.
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, d[1], d[2], d[3])
}

fun TextView.drawableTop(drawable: Drawable?) {
    val d = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], drawable, d[2], d[3])
}

fun TextView.drawableEnd(drawable: Drawable?) {
    val d = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], drawable, d[3])
}

fun TextView.drawableBottom(drawable: Drawable?) {
    val d = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(d[0], d[1], d[2], drawable)
}
