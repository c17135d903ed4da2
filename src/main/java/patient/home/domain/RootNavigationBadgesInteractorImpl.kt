/*
 * Builds the badge state for the bottom navigation and the side menu from nav keys, counters and
 * the third-party chat unread count. updateNavigationItems stores the keys in a state flow and
 * refreshes the counters. getBadgesUpdates turns that flow into a stream of MenuState values.
 * buildMenuState fetches the drawer items through getDrawerItems, gives each item a Badge, and
 * adds up a total for an extra badge.
 */
package patient.home.domain

import app.navigation.getNavItemCounter
import app.navigation.items.navItemForNavKey
import chat.UnreadMessagesCountSource
import counters.CountersInteractor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import logging.Loggable
import logging.loggable
import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.config.bottomNavItems
import me.ondoc.platform.config.drawerItems
import menu.Badge
import menu.Counters
import menu.MenuItem
import menu.MenuState
import menu.RootNavigationBadgesInteractor
import navigation.CommonNavItemViewModel
import app.navigation.items.NavItemChecker
import navitems.NavItemOrderComparator
import navkeys.NavKey
import navkeys.homeNavKey

class RootNavigationBadgesInteractorImpl(
    private val countersInteractor: CountersInteractor,
    private val unreadMessagesCountSource: UnreadMessagesCountSource,
    private val screenAccessRightsChecker: NavItemChecker,
    private val jsonConfig: JsonConfig,
) : RootNavigationBadgesInteractor, Loggable by loggable() {

    /**
     * Null until updateNavigationItems runs, so getBadgesUpdates emits nothing before the first
     * key list arrives.
     */
    private val navigationItemsState: MutableStateFlow<List<NavKey>?> = MutableStateFlow(null)

    /**
     * Returns the config drawer items that do not share a navItemId with any bottom item (home
     * plus the config bottom items) and that pass the access checker; each is wrapped with an
     * empty counter string.
     */
    fun getDrawerItems(): List<CommonNavItemViewModel> {
        val drawerItems = jsonConfig.drawerItems()

        val allItems = listOf(homeNavKey().navItemForNavKey()) +
            jsonConfig.bottomNavItems()

        // The sort order does not change the result, because bottomItems is used only in an any()
        // membership test.
        val bottomItems = allItems.sortedWith(NavItemOrderComparator)

        // Drawer items that are already present in the bottom navigation
        val linkedDrawerItems = drawerItems
            .filter { drawerItem -> bottomItems.any { bottomItem -> bottomItem.navItemId == drawerItem.navItemId } }

        // Subtracting a set removes every occurrence of each linked item, including duplicates.
        val filteredDrawerItems = (drawerItems - linkedDrawerItems.toSet())
            .filter { drawerItem -> screenAccessRightsChecker.isNavItemEnabled(drawerItem) }

        return filteredDrawerItems.map {
            CommonNavItemViewModel.create(
                item = it,
                counter = "",
            )
        }
    }

    override fun buildMenuState(
        menuItems: List<NavKey>,
        counters: Counters,
        thirdPartyChatUnreadMessagesCount: Int,
    ): MenuState {
        val drawerNavItems: List<CommonNavItemViewModel> = getDrawerItems()
        val bottomNavMenuItems = menuItems.map { navKey ->
            val count = if (navKey == NavKey.Legacy.SideMenu) {
                // -1 maps to a Dot badge through badgeFor, and 0 maps to no badge.
                if (counters.bottomCounters.hasUnread) -1 else 0
            } else {
                getNavItemCounter(
                    jsonConfig = jsonConfig,
                    navItems = drawerNavItems,
                    isAccessGranted = ::canAccessMenuItem,
                    counters = counters,
                    thirdPartyChatUnreadMessagesCount = thirdPartyChatUnreadMessagesCount,
                    itemId = navKey.navItemForNavKey().navItemId,
                )
            }
            MenuItem(id = navKey, badge = count.badgeFor())
        }

        // These keys are left out of the badge sum below.
        fun NavKey.isMenuItemNotReal(): Boolean = when (this) {
            NavKey.Legacy.SideMenu, NavKey.Legacy.AccessDenied -> true
            else -> false
        }

        val sideMenuItems = drawerNavItems.map {
            MenuItem(
                id = it.navigationItem.navType,
                badge = getNavItemCounter(
                    jsonConfig = jsonConfig,
                    navItems = drawerNavItems,
                    isAccessGranted = ::canAccessNavItem,
                    counters = counters,
                    thirdPartyChatUnreadMessagesCount = thirdPartyChatUnreadMessagesCount,
                    itemId = it.id,
                ).badgeFor()
            )
        }

        // distinctBy keeps the first item for each id, so a bottom item wins over a side item with
        // the same id. A Dot adds 1, while Count and Overflow add their real count. For example,
        // Count(3) plus a Dot plus Overflow(120) gives a sum of 124.
        val bottomNavBadgesSum = (bottomNavMenuItems + sideMenuItems).distinctBy { it.id }
            .filterNot { it.id.isMenuItemNotReal() }
            .sumOf { bottomItem ->
                when (val bottomItemBadge = bottomItem.badge) {
                    Badge.None -> 0
                    is Badge.Visible -> when (bottomItemBadge) {
                        is Badge.Visible.Overflow -> bottomItemBadge.count
                        is Badge.Visible.Count -> bottomItemBadge.count
                        Badge.Visible.Dot -> 1
                    }
                }
            }

        val hasUnsignedContracts = counters.drawerCounters.hasUnsignedContracts
        val hasActiveConsultant = counters.drawerCounters.activeConsultantsCount > 0
        val hasUnreadMessages = counters.drawerCounters.unreadMessages.count > 0
        // Adds at most 1, however many of the three drawer conditions hold.
        val unreadMenuItems = if (hasUnsignedContracts || hasActiveConsultant || hasUnreadMessages) {
            1
        } else {
            0
        }

        // For example, a badge sum of 124 with an unsigned contract gives 125.
        val extraBadgeForUnreadMenuItems = bottomNavBadgesSum + unreadMenuItems

        return MenuState(
            bottomNavMenuItems = bottomNavMenuItems,
            sideMenuItems = sideMenuItems,
            extraBadgesSum = extraBadgeForUnreadMenuItems,
        )
    }

    private fun canAccessMenuItem(menuItem: Long): Boolean {
        return screenAccessRightsChecker.isLegacyScreenEnabled(menuItem)
    }

    private fun canAccessNavItem(navItem: Long): Boolean {
        return screenAccessRightsChecker.isLegacyScreenEnabled(navItem)
    }

    /**
     * For example, -1 gives Dot, 0 gives None, 42 gives Count(42), and 100 gives Overflow(100).
     */
    private fun Int.badgeFor() = when (this) {
        -1 -> Badge.Visible.Dot
        0 -> Badge.None
        in 1..99 -> Badge.Visible.Count(this)
        else -> Badge.Visible.Overflow(this)
    }

    override suspend fun updateNavigationItems(navigationItems: List<NavKey>) {
        // The keys are stored before the refresh, so counters emitted by the refresh are combined
        // with the new keys.
        navigationItemsState.value = navigationItems
        countersInteractor.refresh()
    }

    override suspend fun getBadgesUpdates(): Flow<MenuState> {
        // flatMapLatest cancels the previous combine whenever new keys arrive. combine emits only
        // after both the non-null counters and the unread count have emitted at least once, and
        // after that it rebuilds the state on every change.
        return navigationItemsState.filterNotNull().flatMapLatest { navigationItems: List<NavKey> ->
            combine(
                countersInteractor.observeCounters().filterNotNull(),
                unreadMessagesCountSource.observeUnreadCount(),
            ) { counters, thirdPartyChatUnreadMessagesCount ->
                buildMenuState(
                    menuItems = navigationItems,
                    counters = counters,
                    thirdPartyChatUnreadMessagesCount = thirdPartyChatUnreadMessagesCount,
                )
            }
        }
    }
}
