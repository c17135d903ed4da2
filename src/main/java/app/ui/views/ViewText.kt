package app.ui.views

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes

/** Shows [text], or hides the view when there is none. */
fun TextView.showText(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/** Empties the view's text. */
fun TextView.clear() {
    text = null
}

/** Sets the view's top margin to the dimension [marginRes]. */
fun View.setMarginDimen(@DimenRes marginRes: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    params.topMargin = resources.getDimensionPixelSize(marginRes)
    layoutParams = params
}

/** Sets the view's bottom margin to the dimension [marginRes]. */
fun View.setMarginBottomDimen(@DimenRes marginRes: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: ViewGroup.MarginLayoutParams(layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    params.bottomMargin = resources.getDimensionPixelSize(marginRes)
    layoutParams = params
}
