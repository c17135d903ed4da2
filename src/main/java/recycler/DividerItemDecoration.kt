/*
 * Draws a solid divider line between RecyclerView items. getItemOffsets reserves dividerHeight
 * pixels above every item except position 0. onDraw paints below every visible item except the
 * last adapter item, filling the gap reserved above the next one. Together they give n−1 dividers
 * for n items; an optional leftPadding indents each line from the left edge.
 */
package recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.android.ext.dimensionPixelSize
import colors.ColorRes
import dimens.DimenRes
import logging.Loggable

/**
 * @param leftPadding left padding to provide creative divider length
 */
class DividerItemDecoration(
    context: Context,
    private val leftPadding: Int = 0,
) : RecyclerView.ItemDecoration(), Loggable {

    /**
     * Color and thickness are read once from resources at construction and reused for every draw.
     */
    private val divider = ColorDrawable(context.getColor(ColorRes.divider))
    private val dividerHeight = context.dimensionPixelSize(DimenRes.divider)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Skip first item divider
        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }

        // Only the top edge is set, so the divider space sits between items and not after the last
        // one.
        outRect.top = dividerHeight
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        // Without an adapter nothing is drawn.
        val itemCount = parent.adapter?.itemCount ?: return
        if (itemCount == 1) {
            // is only one item - no need for divider
            return
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)

            // Skip last item divider
            if (parent.getChildAdapterPosition(child) == itemCount - 1) {
                continue
            }

            val params: RecyclerView.LayoutParams = child.layoutParams as RecyclerView.LayoutParams

            // The line starts just under the child plus its bottom margin. For example, bottom
            // 200, bottomMargin 4 and dividerHeight 2 give a band from 204 to 206.
            val top: Int = child.bottom + params.bottomMargin
            // The right bound is the child's width, and the left bound is leftPadding, not the
            // child's left edge.
            divider.setBounds(leftPadding, top, child.width, top + dividerHeight)
            divider.draw(canvas)
        }
    }
}
