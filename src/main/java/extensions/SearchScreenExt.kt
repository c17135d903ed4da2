package extensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DimenRes

fun Context.getDimensionPixelOffset(@DimenRes id: Int): Int = resources.getDimensionPixelOffset(id)

/** Sets all four margins of the view to the dimension [id]. */
fun View.setMarginRes(@DimenRes id: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    val margin = resources.getDimensionPixelOffset(id)
    params.setMargins(margin, margin, margin, margin)
    layoutParams = params
}
