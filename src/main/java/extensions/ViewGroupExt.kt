package extensions

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Whether the group holds any view. */
fun ViewGroup.hasChildren(): Boolean = childCount > 0

/** The children's measured heights together. */
fun ViewGroup.childrenHeight(): Int = (0 until childCount).sumOf { getChildAt(it).measuredHeight }

fun View.setMinHeight(height: Int) {
    minimumHeight = height
}

/** Changes the view's layout params by [block] and sets them again. */
fun View.updateLayoutParams(block: ViewGroup.LayoutParams.() -> Unit) {
    layoutParams = layoutParams.apply(block)
}

/** The colour [resId] in the holder's theme. */
fun RecyclerView.ViewHolder.color(resId: Int): Int = itemView.context.getColor(resId)
