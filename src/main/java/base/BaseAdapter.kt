package base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The locale for the adapters' dates. */
typealias LocaleProvider = locale.LocaleProvider

/**
 * A list of sealed items: an item's view type is its class's position among its sealed parent's
 * subclasses, so each subclass gets its own holder.
 */
abstract class BaseAdapter<T : Any, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
    var items: List<T> = emptyList()
        private set

    fun submit(newItems: List<T>) {
        items = newItems
        notifyDataSetChanged()
    }

    abstract fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: VH, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        onCreateViewHolder(LayoutInflater.from(parent.context), parent, viewType)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, items[position])

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val kClass = items[position]::class
        val parent = kClass.supertypes.map { it.classifier }.filterIsInstance<kotlin.reflect.KClass<*>>().first { it.isSealed }
        return parent.sealedSubclasses.indexOf(kClass)
    }
}
