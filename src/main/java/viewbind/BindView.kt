package viewbind

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import bindings.bindView as bindFragmentView

/** The fragment's view [id], looked up once its view exists (bindings' under this package). */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindFragmentView(id)
