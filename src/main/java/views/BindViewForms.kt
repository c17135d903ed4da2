/*
 * Forwards each view lookup to the bindings package's function of the same name, one for each
 * receiver: a fragment, a list row's holder or a view. The optional forms have a nullable property
 * type.
 */
package views

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import bindings.bindOptionalView as bindingsBindOptionalView
import bindings.bindView as bindingsBindView

// bindings' view lookups under the package some callers import them from.

fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindingsBindView(id)

/**
 * For a list row, the lookup is typed to the holder.
 */
fun <V : View> RecyclerView.ViewHolder.bindView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> = bindingsBindView(id)

/**
 * For a plain view, the lookup is typed to the view itself.
 */
fun <V : View> View.bindView(@IdRes id: Int): ReadOnlyProperty<View, V> = bindingsBindView(id)

/**
 * Same as bindView, but the property's type allows null.
 */
fun <V : View> Fragment.bindOptionalView(@IdRes id: Int): ReadOnlyProperty<Fragment, V?> = bindingsBindOptionalView(id)

fun <V : View> RecyclerView.ViewHolder.bindOptionalView(@IdRes id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V?> = bindingsBindOptionalView(id)
