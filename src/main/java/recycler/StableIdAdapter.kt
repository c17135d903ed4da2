package recycler

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over a list of items with stable ids: each row's id is [itemIdSelector] of its item, so
 * RecyclerView keeps a row's view when the list is replaced.
 */
abstract class StableIdAdapter<T>(
    protected val context: Context,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Inflates the rows' layouts in [context].
     */
    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    private var itemList: List<T> = emptyList()

    val items: List<T>
        get() = itemList

    /**
     * Gives an item's stable id; two items must not share one.
     */
    abstract val itemIdSelector: (T) -> Long

    init {
        setHasStableIds(true)
    }

    /**
     * Replaces the items and rebinds every row.
     */
    @SuppressLint("NotifyDataSetChanged")
    open fun setItems(items: List<T>) {
        itemList = items
        notifyDataSetChanged()
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the items.
     */
    open fun getItem(position: Int): T = itemList[position]

    /** Drops the items when the list's screen goes. */
    open fun destroy() {
        itemList = emptyList()
    }

    override fun getItemCount(): Int = itemList.size

    override fun getItemId(position: Int): Long = itemIdSelector(getItem(position))
}
