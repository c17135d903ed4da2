package fragments

import androidx.fragment.app.Fragment
import app.android.ext.invalidateOptionsMenu as invalidateMenu

/** Closes the screen: its activity finishes. */
fun Fragment.closeScreen() {
    activity?.finish()
}

/** The toolbar's menu is built again. */
fun Fragment.invalidateOptionsMenu() = invalidateMenu()
