package views

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView
import kotlin.properties.ReadOnlyProperty

/** View lookups by id for the callers that name the holder they look in. */
object ViewFinder {
    /** The view with [id] in [holder]'s item view. */
    fun <V : View> bindView(holder: RecyclerView.ViewHolder, @IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
        holder.bindView(id)

    /** The view with [id] in [fragment]'s view. */
    fun <V : View> bindFragmentView(fragment: Fragment, @IdRes id: Int): ReadOnlyProperty<Fragment, V> =
        fragment.bindView(id)

    /** [bindFragmentView] under the name the examination editor calls. */
    fun <V : View> findView(fragment: Fragment, @IdRes id: Int): ReadOnlyProperty<Fragment, V> = fragment.bindView(id)
}
