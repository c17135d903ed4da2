/*
 * Spaces list rows apart: every row gets the dimension as a bottom offset, and with withTopMargin
 * the row at adapter position 0 also gets it on top, so a 16px margin gives the first row 16 above
 * and 16 below.
 */
package recycler

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/** Puts [marginRes] below each item, and above the first one too with [withTopMargin]. */
class MarginItemDecoration(
    context: Context,
    @DimenRes marginRes: Int,
    private val withTopMargin: Boolean,
) : RecyclerView.ItemDecoration() {

    /**
     * Read once in pixels when the decoration is made.
     */
    private val margin = context.resources.getDimensionPixelSize(marginRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A view with no adapter position (NO_POSITION, -1) gets no top offset.
        val top = if (withTopMargin && parent.getChildAdapterPosition(view) == 0) margin else 0
        outRect.set(0, top, 0, margin)
    }
}
