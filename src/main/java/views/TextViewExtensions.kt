package views

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

fun TextView.clearText() {
    text = null
}

/** Shows [text], or hides the view when there is none. */
fun TextView.setTextOrGone(text: CharSequence?) {
    this.text = text
    isVisible = !text.isNullOrEmpty()
}

/** Puts [drawable] at the start of the text, keeping the other sides'. */
fun TextView.setStartDrawable(drawable: Drawable?) {
    val current = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, current[1], current[2], current[3])
}

fun TextView.setStartDrawableRes(@DrawableRes drawableRes: Int) = setStartDrawable(ContextCompat.getDrawable(context, drawableRes))
