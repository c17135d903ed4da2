package viewbinding

import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/**
 * The fragment's view with [id], looked up once for each view the fragment makes: a view the screen
 * takes out of its layout and puts back stays reachable.
 */
fun <V : View> Fragment.bindView(@IdRes id: Int): ReadOnlyProperty<Fragment, V> {
    var root: View? = null
    var found: V? = null
    return ReadOnlyProperty { fragment, property ->
        val view = fragment.requireView()
        if (view !== root) {
            found = view.findViewById(id) ?: throw IllegalStateException("View ID $id for '${property.name}' not found.")
            root = view
        }
        found!!
    }
}
