/*
 * Adapter for TypedItem lists. Each item's viewType selects its layout and its id serves as the
 * stable id. onBindViewHolder is final and always passes the item and its viewType to bindItem, so
 * subclasses bind there and dispatch on the type.
 */
package recycler

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

abstract class TypedItemAdapter<Item : TypedItem>(
    context: Context,
) : StableIdAdapter<Item>(context) {

    /**
     * The selector is built once and returned on every read, instead of a new lambda each time.
     */
    private val idSelector: (Item) -> Long = { it.id }

    override val itemIdSelector: (Item) -> Long
        get() = idSelector

    override fun getItemViewType(position: Int): Int {
        // Reads the type from the item itself, so mixed item kinds need no separate mapping.
        return getItem(position).viewType
    }

    final override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        val item = getItem(position)
        bindItem(
            holder = holder,
            viewType = item.viewType,
            item = item,
        )
    }

    protected abstract fun bindItem(
        holder: RecyclerView.ViewHolder,
        viewType: Int,
        item: Item,
    )
}
