/*
 * Adapts the bindings package's bindView for view holders and fragments, so both kinds of caller
 * use the same call and share one implementation.
 */
package kotterknife

import android.view.View
import androidx.annotation.IdRes
import androidx.recyclerview.widget.RecyclerView
import bindings.bindView as bindHolderView

fun <V : View> RecyclerView.ViewHolder.bindView(@IdRes id: Int) = bindHolderView<V>(id)

fun <V : View> androidx.fragment.app.Fragment.bindView(@IdRes id: Int): kotlin.properties.ReadOnlyProperty<androidx.fragment.app.Fragment, V> = bindHolderView(id)
