package recycler

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import app.common.Destroyable2

/**
 * Base of the list adapters whose rows report to [callbacks]. An adapter may add a header row
 * before the items ([hasHeader], view type -1) and a footer row after them ([hasFooter], view type
 * -2); adapter positions count those rows, so [getItem] maps a position past the header.
 */
abstract class BaseRecyclerAdapter<T, R>(
    context: Context,
    callbacks: AdapterCallbacks<R>?,
) : StableIdAdapter<T>(context), Destroyable2, AdapterCallbacks<R> {

    /**
     * The callbacks given at construction; null after [destroy], when rows report nothing.
     */
    protected var callbacks: AdapterCallbacks<R>? = callbacks
        private set

    /** An item's stable id where the adapter gives one; else its hash. */
    open val idFunction: ((T) -> Long)? = null

    /** An item's id where the adapter gives one that an item may lack (then its hash). */
    open val idSelector: ((T) -> Long?)? = null

    override val itemIdSelector: (T) -> Long get() = idFunction ?: idExtractor ?: { item -> idSelector?.invoke(item) ?: item.hashCode().toLong() }

    /** The id of the row shown selected, if any. */
    var selectedId: Long? = null

    protected val layoutInflater get() = inflater

    /** The inflater, under the name some adapters call it by. */
    protected fun layoutInflater(): android.view.LayoutInflater = inflater

    /** An item's stable id, where the adapter names it so. */
    open val idExtractor: ((T) -> Long)? = null

    /** The view type of the item at [position], where the adapter names it so. */
    open fun viewTypeAt(position: Int): Int = 0

    /** The callbacks when they are a [C], else null: a row's event is then skipped. */
    protected inline fun <reified C> callbacksAs(): C? = callbacksValue() as? C

    @PublishedApi
    internal fun callbacksValue(): Any? = callbacks

    open fun hasHeader(): Boolean = false

    open fun hasFooter(): Boolean = false

    /**
     * The view type of the item at [position] in the items (header not counted).
     */
    open fun getViewType(position: Int): Int = viewTypeAt(position)

    /**
     * The index in the items of adapter [position].
     */
    protected fun toDataPosition(position: Int): Int = if (hasHeader()) position - 1 else position

    private fun isHeader(position: Int): Boolean = hasHeader() && position == 0

    private fun isFooter(position: Int): Boolean = hasFooter() && position == itemCount - 1

    override fun getItem(position: Int): T = super.getItem(toDataPosition(position))

    override fun getItemCount(): Int =
        items.size + (if (hasHeader()) 1 else 0) + (if (hasFooter()) 1 else 0)

    override fun getItemViewType(position: Int): Int = when {
        isHeader(position) -> VIEW_TYPE_HEADER
        isFooter(position) -> VIEW_TYPE_FOOTER
        else -> getViewType(toDataPosition(position))
    }

    /**
     * The header and footer carry no item, so they have no id; their view types tell them apart.
     */
    override fun getItemId(position: Int): Long =
        if (isHeader(position) || isFooter(position)) RecyclerView.NO_ID else super.getItemId(position)

    /**
     * Releases the callbacks, so the screen that owns them is not held after its view is gone.
     */
    /** A row's item was chosen: told to the callbacks. */
    override fun onItemSelected(item: R) {
        callbacks?.onItemSelected(item)
    }

    override fun destroy() {
        callbacks = null
    }

    companion object {
        const val VIEW_TYPE_HEADER = -1
        const val VIEW_TYPE_FOOTER = -2
    }
}
