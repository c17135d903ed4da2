package menu

import navkeys.NavKey

/** The badge of a menu section: none, a dot, a count, or a count too large to show. */
sealed interface Badge {
    data object None : Badge

    sealed interface Visible : Badge {
        data object Dot : Visible
        data class Count(val count: Int) : Visible
        data class Overflow(val count: Int) : Visible
    }
}

/** A menu section with its badge. */
data class MenuItem(val id: NavKey, val badge: Badge)

/**
 * The badges of both menus; [extraBadgesSum] is the total the side menu's entry shows, one more
 * when the side menu holds something unread the counts don't show.
 */
data class MenuState(
    val bottomNavMenuItems: List<MenuItem>,
    val sideMenuItems: List<MenuItem>,
    val extraBadgesSum: Int,
)
