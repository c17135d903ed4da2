/*
 * Adds the same padding around every RecyclerView item along one axis, from a dimension resource.
 */
package recycler

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dimens.DimenRes

/**
 * @param paddingRes spacing dimension resource id, 'margin_half' by default
 */
class LinearSpacingDecoration(
    context: Context,
    @RecyclerView.Orientation
    private val orientation: Int = RecyclerView.VERTICAL,
    paddingRes: Int = DimenRes.margin_half,
) : RecyclerView.ItemDecoration() {

    private val spacing: Int = context.resources.getDimensionPixelSize(paddingRes)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Both sides of each item are padded, so two adjacent items end up 2×spacing apart. For
        // example, spacing 8 gives a 16 px gap. An orientation value other than HORIZONTAL or
        // VERTICAL leaves outRect unchanged.
        when (orientation) {
            RecyclerView.HORIZONTAL -> outRect.set(spacing, 0, spacing, 0)
            RecyclerView.VERTICAL -> outRect.set(0, spacing, 0, spacing)
        }
    }
}
