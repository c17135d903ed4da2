package binding

import android.view.View
import androidx.annotation.IdRes
import bindings.bindView
import kotlin.properties.ReadOnlyProperty

/** The child view with [id], looked up once ([bindView] under this name). */
fun <V : View> View.find(@IdRes id: Int): ReadOnlyProperty<View, V> = bindView(id)
