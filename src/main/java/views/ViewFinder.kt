package views

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView
import kotlin.properties.ReadOnlyProperty

/** View lookups by id for the callers that name the holder they look in. */
object ViewFinder {
    /** The view with [id] in [holder]'s item view. */
    fun <V : View> bindView(holder: RecyclerView.ViewHolder, @IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        holder.bindView(id)
}
