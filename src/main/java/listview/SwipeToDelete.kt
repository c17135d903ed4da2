package listview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A row swiped aside offers its actions (as a tap does: delete among them) and comes back; it
 * is removed only once the deletion is done.
 */
fun RecyclerView.setupSwipeToDelete() {
    ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START or ItemTouchHelper.END) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            viewHolder.itemView.performClick()
            adapter?.notifyItemChanged(viewHolder.bindingAdapterPosition)
        }
    }).attachToRecyclerView(this)
}
