package app.ui

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import snackbars.applyStyle as themed

/** The toolbar with its title and navigation icon. */
fun Toolbar.setup(titleRes: Int, navigationConfig: NavigationConfig) = setup(this, titleRes, navigationConfig)

/** The app's snackbar style. */
fun Snackbar.applyStyle(): Snackbar = themed()

/** Shows the dialog over [fragment]. */
fun DialogFragment.showIn(fragment: Fragment) = show(fragment.childFragmentManager, null)

/** The navigation icon's tap as the found doctors' screen names it. */
fun NavigationConfig(onNavigationIconClick: () -> Unit) = NavigationConfig(onNavigationClick = onNavigationIconClick)
