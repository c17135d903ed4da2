/*
 * Base RecyclerView adapter that holds an immutable list of items. It takes the Context and
 * LayoutInflater from the RecyclerView it is attached to and drops both on detach, so inflation is
 * only valid while attached.
 */
package recycler

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    private var items: List<@UnsafeVariance T> = emptyList()

    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    private var context: Context? = null

    private val requireContext: Context
        get() {
            // Throws IllegalArgumentException when called while the adapter is detached.
            return requireNotNull(context)
        }

    private var inflater: LayoutInflater? = null
    protected val requireInflater: LayoutInflater
        get() {
            // Subclasses inflate views through this; it throws in the same way if used before
            // attach or after detach.
            return requireNotNull(inflater)
        }

    fun getItems(): List<T> {
        return items
    }

    fun getItem(position: Int): T? {
        // An out-of-range position, including any position on an empty list, gives null instead of
        // throwing.
        return if (position in items.indices) {
            items[position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(value: List<@UnsafeVariance T>) {
        items = value
        // Every item is rebound on each call, because no diff is computed between the old and new
        // lists.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
        // The inflater is fetched from the freshly stored context, so this line must come after
        // the context assignment.
        inflater = requireContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        context = null
        inflater = null
    }
}
