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
            val column = parent.getChildAdapterPosition(view) % it
            val itemCount = parent.adapter?.itemCount ?: 0
            // Column is position % spanCount. Example: spacing 8, spanCount 2, position 0 →
            // (8, 8, 4, 4).
            if (column == 0 && (0 until spanCount!!).contains(parent.getChildAdapterPosition(view))) {
                outRect.set(spacing, spacing, spacing / spanCount!!, spacing / 2)
                return
            }
            // Other columns get a left inset that shrinks with the column, e.g. (4, 8, 8,
            // 4).
            if (column != 0 && (0 until spanCount!!).contains(parent.getChildAdapterPosition(view))) {
                outRect.set(spacing - column * spacing / it, spacing, (column + 1) * spacing / it, spacing / 2)
                return
            }
            // The tail range is the last row, counted from the adapter's item count. Example: 10
            // items, spanCount 2 → positions 8 and 9, with a halved top and full bottom.
            if (column == 0 && ((itemCount - 1) / it * it until itemCount).contains(parent.getChildAdapterPosition(view))) {
                outRect.set(spacing , spacing / 2, spacing / spanCount!!, spacing)
                return
            }
            if (column != 0 && ((itemCount - 1) / it * it until itemCount).contains(parent.getChildAdapterPosition(view))) {
                outRect.set(spacing - column * spacing / it, spacing / 2, (column + 1) * spacing / it, spacing)
                return
            }
            // All other positions get full spacing on every side.
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }

}
