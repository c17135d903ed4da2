package uikit

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.full.superclasses

/**
 * A list of a sealed type's items: an item's view type is its class's position among the
 * subclasses of its sealed superclass; items are the same when equal.
 */
abstract class SealedListAdapter<T : Any, VH : RecyclerView.ViewHolder> : ListAdapter<T, VH>(EqualItems()) {

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, getItem(position))

    override fun getItemViewType(position: Int): Int {
        val type = getItem(position)::class
        return type.superclasses.first { it.isSealed }.sealedSubclasses.indexOf(type)
    }

    private class EqualItems<T : Any> : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }
}
