package app.ui

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import uikit.R

/** Styles a price option's label and its check mark: the chosen one in [selectedColor], with the mark shown. */
fun Pair<TextView, View>.applyPriceStyle(selected: Boolean, selectedColor: Int) {
    first.setTextColor(if (selected) selectedColor else ContextCompat.getColor(first.context, R.color.uikit_black))
    second.isVisible = selected
}
