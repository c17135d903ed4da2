package app.ui

import androidx.recyclerview.widget.DiffUtil
import me.ondoc.patient.core.ui.vm.ListItem

/**
 * Items are the same when their ids match and hold the same contents when they are equal;
 * [changePayload], when given, makes the payload for a changed item.
 */
internal class ListItemDiffCallback<T : ListItem>(
    private val changePayload: ((T, T) -> Any?)?,
) : DiffUtil.ItemCallback<T>() {

    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: T, newItem: T): Any? = changePayload?.invoke(oldItem, newItem)
}
