package app.property

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import bindings.bindView

/** The fragment's view with [id], found on first read ([bindView] under this name). */
fun <V : View> Fragment.viewOf(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)
