package app.ui.views

import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes

/** The drawable at the text's start; 0 removes it. */
var TextView.leftDrawable: Int
    get() = (getTag(R.id.tag_left_drawable) as? Int) ?: 0
    set(@DrawableRes value) {
        setTag(R.id.tag_left_drawable, value)
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelativeWithIntrinsicBounds(value.takeIf { it != 0 }?.let { context.getDrawable(it) }, drawables[1], drawables[2], drawables[3])
    }

/** Puts [drawableRes] at the text's end; 0 removes what is there. */
fun TextView.setRightDrawable(@DrawableRes drawableRes: Int) {
    val drawables = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], drawableRes.takeIf { it != 0 }?.let { context.getDrawable(it) }, drawables[3])
}

/** Insets the view's content by the dimension [sizeRes] on every side. */
fun View.setSizeDimen(@DimenRes sizeRes: Int) {
    val size = resources.getDimensionPixelSize(sizeRes)
    setPadding(size, size, size, size)
}

fun View.setVisibleGone() {
    visibility = View.GONE
}

/** The view's text as a string. */
fun TextView.text(): String = text.toString()
