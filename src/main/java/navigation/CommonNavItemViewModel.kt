/*
 * Builds the list row model for an ordinary navigation entry, choosing which title resource to
 * show.
 */
package navigation

import app.navigation.items.NavItem as NavigationItem

data class CommonNavItemViewModel(
    val navigationItem: NavigationItem,
    val titleId: Int,
    val iconId: Int,
    val counterText: String
) : NavItem {
    override val id: Long = navigationItem.navItemId
    /**
     * Ordinary rows use view type 100, so a pair must be registered under it in the adapter.
     */
    override val viewType: Int = 100

    companion object {
        fun create(item: NavigationItem,
                   counter: String,
                   bottom: Boolean = false,
                   overrideTitle: Int? = null): CommonNavItemViewModel {
            // An explicit overrideTitle wins; otherwise bottom=true picks shortTitleRes and the
            // default picks titleRes.
            return CommonNavItemViewModel(item,
                    overrideTitle ?: if (bottom) item.shortTitleRes else item.titleRes,
                    item.iconRes,
                    counter)
        }
    }
}
