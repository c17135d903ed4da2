/*
 * A delegate that finds a view in the holder's item view on first read and caches it in a captured
 * variable.
 */
package viewbinding

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty

/** The row's view with [id], looked up on first read. */
fun <V : View> RecyclerView.ViewHolder.viewProperty(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> {
    // Each viewProperty call gets its own cache. A missing id throws on every read, because
    // nothing is stored.
    var found: V? = null
    return ReadOnlyProperty { holder, property ->
        found ?: (holder.itemView.findViewById<V>(id)
            ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")).also { found = it }
    }
}
