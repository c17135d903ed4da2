package menu

import kotlinx.coroutines.flow.Flow
import navkeys.NavKey

/** The badges of the root's menus, from the server's counters. */
interface RootNavigationBadgesInteractor {
    fun buildMenuState(menuItems: List<NavKey>, counters: Counters, thirdPartyChatUnreadMessagesCount: Int): MenuState

    /** The bottom bar shows [navigationItems] now; the counters are fetched again. */
    suspend fun updateNavigationItems(navigationItems: List<NavKey>)

    /** The badges each time the sections or the counters change. */
    suspend fun getBadgesUpdates(): Flow<MenuState>
}
