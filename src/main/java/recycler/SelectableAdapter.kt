package recycler

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/**
 * A list whose rows hold their model ([BaseViewHolder]): a tapped row's model is picked. With
 * [SelectionMode.SINGLE] the pick goes straight to the callbacks; with MULTIPLE it is added to or
 * taken from [selectedItems] by the item's id, for the screen's select button. Picked rows show
 * activated.
 */
abstract class SelectableAdapter<T, R>(
    context: Context,
    private val selectionMode: SelectionMode,
    callbacks: AdapterCallbacks<R>,
) : Processor<T, R>(context, callbacks) {

    abstract fun bindViewHolder(holder: BaseViewHolder<R>, position: Int)

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder as BaseViewHolder<R>
        bindViewHolder(row, position)
        val id = itemIdSelector(getItem(position))
        row.itemView.isActivated = selectionMode != SelectionMode.NONE && id in selectedItems
        row.itemView.setOnClickListener {
            when (selectionMode) {
                SelectionMode.NONE -> Unit
                SelectionMode.SINGLE -> onItemSelected(row.model)
                SelectionMode.MULTIPLE -> {
                    if (selectedItems.remove(id) == null) selectedItems[id] = row.model
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
            }
        }
    }
}
