/*
 * Defines the health entry in the navigation menu as a singleton NavItem. It is always supported
 * and routes to the Health destination.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.StringRes

object HealthNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_health
    override val titleRes: Int = StringRes.nav_item_health
    override val iconRes: Int = DrawableRes.ic_nav_health
    override val isSupported: Boolean = true
    override val navType: NavKey.Custom.Health get() = NavKey.Custom.Health
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.Health::class)
    override val destinationOrNull: Destination.Health get() = Destination.Health
}
