package binding

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import bindings.bindView as bindFragmentView
import kotlin.properties.ReadOnlyProperty

/** The fragment's view with [id], found on first read. */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindFragmentView(id)
