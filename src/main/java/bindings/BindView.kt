package bindings

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The fragment's view with [id], looked up on each read, so a recreated view is never stale; with
 * the view gone (a fragment on the back stack saving its state), the one last found.
 */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> {
    var last: V? = null
    return ReadOnlyProperty { fragment, property ->
        val root = fragment.view
        if (root == null) last ?: find(fragment.requireView(), id, property) else find<V>(root, id, property).also { last = it }
    }
}

/** The view with [id] in the holder's item view. */
fun <V : View> RecyclerView.ViewHolder.bindView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    ReadOnlyProperty { holder, property -> find(holder.itemView, id, property) }

/** The child with [id] of this view. */
fun <V : View> View.bindView(@IdRes id: Int): ReadOnlyProperty<View, V> =
    ReadOnlyProperty { view, property -> find(view, id, property) }

private fun <V : View> find(root: View, id: Int, property: KProperty<*>): V =
    root.findViewById(id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")

/** The fragment's view with [id], or null when its layout has none. */
fun <V : View> Fragment.bindOptionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, V?> =
    ReadOnlyProperty { fragment, _ -> fragment.view?.findViewById(id) }

/** The row's view with [id], or null when its layout has none. */
fun <V : View> RecyclerView.ViewHolder.bindOptionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V?> =
    ReadOnlyProperty { holder, _ -> holder.itemView.findViewById(id) }
