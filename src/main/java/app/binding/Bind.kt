package app.binding

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** The fragment's view with [id], found on first read ([bindView] under this name). */
fun <V : View> Fragment.bind(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)
