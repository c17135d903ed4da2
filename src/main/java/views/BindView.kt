package views

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import bindings.bindView as bindingsBindView

/** bindings' view lookup, under the name the analysis editor imports. */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindingsBindView(id)
