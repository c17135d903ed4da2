package bindings

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** The fragment's view [id] ([bindView] under this name). */
fun <V : View> Fragment.find(@IdRes id: Int): ReadOnlyProperty<Fragment, V> = bindView(id)

/** The fragment's view [id], null where its layout has none ([bindOptionalView] under this name). */
fun <V : View> Fragment.findOrNull(@IdRes id: Int): ReadOnlyProperty<Fragment, V?> = bindOptionalView(id)
