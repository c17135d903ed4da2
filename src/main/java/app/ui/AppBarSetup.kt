/*
 * Configures a toolbar binding's title, navigation button and optional menu; the resource overload
 * resolves the title through the root view's resources, then delegates to the String overload.
 */
package app.ui

import androidx.annotation.StringRes
import databinding.ToolbarBinding

fun ToolbarBinding.setupToolbar(
    @StringRes titleResId: Int,
    navigationButtonConfig: NavigationConfig,
    menuConfig: ToolbarMenuItem? = null,
) {
    setupToolbar(root.resources.getString(titleResId), navigationButtonConfig, menuConfig)
}

fun ToolbarBinding.setupToolbar(
    title: String,
    navigationButtonConfig: NavigationConfig,
    menuConfig: ToolbarMenuItem? = null,
) {
    toolbar.apply {
        setNavigationOnClickListener { navigationButtonConfig.onNavigationClick() }
        setNavigationIcon(navigationButtonConfig.navigationIconId)

        this.title = title

        menuConfig?.let {
            inflateMenu(it.menuRes)
            setOnMenuItemClickListener { menuItem ->
                it.onMenuClick(menuItem.itemId)
                // Returning true marks every menu click as handled, whichever item id was passed
                // on.
                true
            }
        }
    }
}
