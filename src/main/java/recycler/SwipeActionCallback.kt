/*
 * Lets RecyclerView rows be swiped to the left and paints a coloured background and an icon in the
 * space the row leaves behind. The adapter decides which positions may be swiped, through
 * isSwipeDisabled, and receives each finished swipe through onItemSwiped. A view holder that is a
 * SwipeableViewHolder can also refuse the swipe. Painting happens in onChildDraw on every frame of
 * the gesture, before the default implementation moves the row by dX.
 */
package recycler

import android.graphics.Canvas
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import logging.Loggable
import logging.Logger
import logging.log

/**
 * Passing 0 drag directions and LEFT as the only swipe direction means rows cannot be dragged and
 * can only be swiped leftward.
 */
class SwipeActionCallback<Adapter>(
        private val adapter: Adapter,
        backgroundColor: Int,
        private val icon: Drawable?,
        private val iconMargin: Int
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT), Loggable where Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>, Adapter : PaymentActionListener {

    /**
     * Built on first draw and reused; its bounds are set again on every frame.
     */
    val background by lazy { ColorDrawable(backgroundColor) }

    override val logEnabled: Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemSwiped(viewHolder.adapterPosition)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning false means no drag reorder ever takes place.
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Returning 0 flags turns off swiping for this row. The adapter check runs first, then the
        // holder's own switch.
        if (adapter.isSwipeDisabled(viewHolder.adapterPosition)) {
            return 0
        }

        if (viewHolder is SwipeableViewHolder) {
            if (!viewHolder.isSwipeEnabled()) {
                return 0
            }
        }

        return super.getMovementFlags(recyclerView, viewHolder)
    }

    override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
    ) {
        // Skips drawing for a holder that has no adapter position, such as one being removed; the
        // default translation is also skipped for that frame.
        if (viewHolder.adapterPosition == RecyclerView.NO_POSITION) return
        if (logEnabled) {
            Logger.log(loggerTag, "=================================================")
        }

        val itemView = viewHolder.itemView

        if (logEnabled) {
            Logger.log(loggerTag, "Item view bounds: ${itemView.left}, ${itemView.top}, ${itemView.right}, ${itemView.bottom}")
        }
        if (logEnabled) {
            Logger.log(loggerTag, "DX: $dX")
        }

        // The background covers the area revealed by the swipe to the left
        background.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
        if (logEnabled) {
            Logger.log(loggerTag, "Background bounds: ${background.bounds.toShortString()}")
        }

        // dX is negative while the row is swiped left, so right + dX lies left of the right edge.
        // With right 1080 and dX -200, the background spans 880 to 1080.
        background.draw(c)

        // The icon is right-aligned with the margin and vertically centred in the row
        val viewHeight = itemView.bottom - itemView.top
        // A null icon gives a size of zero, so the bounds are still worked out but nothing is
        // drawn.
        val iconWidth = icon?.intrinsicWidth ?: 0
        val iconHeight = icon?.intrinsicHeight ?: 0
        val iconRight = itemView.right - iconMargin
        val iconLeft = iconRight - iconWidth
        // Example: a row with top 0 and height 200 and a 64-pixel icon gives iconTop 68 and
        // iconBottom 132. With right 1080, margin 48 and width 64, the icon spans 968 to 1032.
        val iconTop = itemView.top + (viewHeight - iconHeight) / 2
        val iconBottom = iconTop + iconHeight

        icon?.setBounds(iconLeft, iconTop, iconRight, iconBottom)
        if (logEnabled) {
            Logger.log(loggerTag, "Icon bounds: ${icon?.bounds?.toShortString()}")
        }
        // The icon's position does not depend on dX, so it stays fixed at the right edge and is
        // uncovered as the row slides away.
        icon?.draw(c)

        // The default implementation moves the row by dX, after the background and icon have been
        // painted.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
