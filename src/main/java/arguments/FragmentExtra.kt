package arguments

import androidx.fragment.app.Fragment
import kotlin.properties.ReadOnlyProperty

/** The fragment's argument [key], or [default] when the arguments lack it. */
@Suppress("UNCHECKED_CAST")
fun <T> Fragment.extra(key: String, default: T): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, _ -> (fragment.arguments?.get(key) as T?) ?: default }
