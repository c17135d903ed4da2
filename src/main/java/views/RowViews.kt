package views

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.core.widget.TextViewCompat

/** Gives a row's text the app's body text look. */
fun TextView.applyDefaults() = TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Body1)

/** Sets the same margin, the dimension [id], on all four sides. */
fun View.setMargin(@DimenRes id: Int) {
    val margin = resources.getDimensionPixelSize(id)
    val params = layoutParams as? ViewGroup.MarginLayoutParams
        ?: ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.setMargins(margin, margin, margin, margin)
    layoutParams = params
}
