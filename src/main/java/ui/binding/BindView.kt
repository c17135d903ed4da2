package ui.binding

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty
import bindings.bindView as viewOf

/** The fragment's view [id], looked up once its view exists ([bindings.bindView] in this package). */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = viewOf(id)
