/*
 * Builds the bottom-bar key list: the home key plus the configured items, sorted by priority.
 */
package app.root

import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.config.bottomNavItems
import navkeys.NavKey
import navkeys.homeNavKey

internal fun JsonConfig.getNavigationItems(): List<NavKey> {
    val configNav = bottomNavItems()
        .map { it.navType }
    return (listOf(homeNavKey()) + configNav)
        .sortedWith(NavKey.Ordering.ByPriority)
}
