package recycler

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import dimens.DimenRes

/**
 * @param paddingRes spacing dimension resource id, 'margin_quarter' by default
 */
open class GridSpacingDecoration(
    context: Context,
    paddingRes: Int = DimenRes.margin_quarter,
    private var spanCount: Int? = null,
) : RecyclerView.ItemDecoration() {

    private val spacing: Int = context.resources.getDimensionPixelSize(paddingRes)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Without spanCount every item gets equal spacing on all sides.
        if (spanCount == null) {
            outRect.set(spacing, spacing, spacing, spacing)
            return
        }

        spanCount?.let {
            // Parity uses % 2 whatever spanCount is. Example: spacing 8, spanCount 2, position 0 →
            // (8, 8, 4, 4).
            if (parent.getChildAdapterPosition(view) % 2 == 0 && (0 until spanCount!!).contains(parent.getChildAdapterPosition(view))) {
                outRect.set(spacing, spacing, spacing / spanCount!!, spacing / 2)
                return
            }
            // Mirror of the case above: odd positions get the reduced left inset, e.g. (4, 8, 8,
            // 4).
            if (parent.getChildAdapterPosition(view) % 2 != 0 && (0 until spanCount!!).contains(parent.getChildAdapterPosition(view))) {
                outRect.set(spacing / spanCount!!, spacing, spacing, spacing / 2)
                return
            }
            // The tail range is counted from parent.childCount. Example: 10 children, spanCount 2
            // → positions 6 to 9, with a halved top and full bottom.
            if (parent.getChildAdapterPosition(view) % 2 == 0 && ((parent.childCount - 1 - it - 1) until parent.childCount).contains(parent.getChildAdapterPosition(view))) {
                outRect.set(spacing , spacing / 2, spacing / spanCount!!, spacing)
                return
            }
            if (parent.getChildAdapterPosition(view) % 2 != 0 && ((parent.childCount - 1 - it - 1) until parent.childCount).contains(parent.getChildAdapterPosition(view))) {
                outRect.set(spacing / spanCount!!, spacing / 2, spacing, spacing)
                return
            }
            // All other positions get full spacing on every side.
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

}
