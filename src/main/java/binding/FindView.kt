package binding

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import bindings.bindView as bindFragmentView

/** The fragment's view with [id], found on first read (bindings' under this name). */
fun <V : View> Fragment.findView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindFragmentView(id)
