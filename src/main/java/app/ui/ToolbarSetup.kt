package app.ui

import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar

/** Titles [toolbar] and gives it [navigationConfig]'s icon and click. */
fun setup(toolbar: Toolbar, @StringRes titleRes: Int, navigationConfig: NavigationConfig) {
    toolbar.setTitle(titleRes)
    toolbar.setNavigationIcon(navigationConfig.navigationIconId)
    toolbar.setNavigationOnClickListener { navigationConfig.onNavigationClick() }
}
