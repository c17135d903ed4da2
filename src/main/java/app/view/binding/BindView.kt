/*
 * Re-exports bindings' Fragment bindView under app.view.binding, passing the id straight through.
 */
package app.view.binding

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import bindings.bindView as bindFragmentView

fun <V : View> Fragment.bindView(@IdRes id: Int) = bindFragmentView<V>(id)
