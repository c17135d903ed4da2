package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.StringRes

object HealthNavItem : NavItemOnscreen<NavKey.Main.Health> {
    override val navItemId: Long = NavItemIds.nav_item_health
    override val titleRes: Int = StringRes.nav_item_health
    override val iconRes: Int = DrawableRes.ic_nav_health
    override val isSupported: Boolean = true
    override val type: NavKey.Main.Health get() = NavKey.Main.Health
    /**
     * Always supported, and the registry key is the class of the same singleton returned by
     * destination.
     */
    override val destinationClass: ScreenRegistry = ScreenRegistry(Destination.Health::class)
    override val destination: Destination.Health get() = Destination.Health
}
