package viewbinding

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import bindings.bindView
import kotlin.properties.ReadOnlyProperty

/** The fragment's view [id], looked up on first use. */
fun <V : View> Fragment.fragmentViewProperty(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)
