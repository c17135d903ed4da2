package navitems

import app.navigation.items.NavItem
import navkeys.NavKey

/** Orders menu sections as the bottom bar shows them (see [NavKey.Ordering.ByPriority]). */
val NavItemOrderComparator: Comparator<NavItem> = compareBy(NavKey.Ordering.ByPriority) { it.navType }
