package binding

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import bindings.bindView
import kotlin.properties.ReadOnlyProperty

/** The fragment's view with [id] ([bindView] under this name). */
fun <V : View> Fragment.required(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)
