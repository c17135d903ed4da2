/*
 * Health plan entry that is supported only when EMC is available. It opens the HealthStrategy
 * destination with a fixed literal argument.
 */
package app.navigation.items

import app.resources.NavItemIds
import config.EmcAvailability
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.CustomDestination
import screens.ScreenRegistry
import uikit.StringRes

object HealthStrategyNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_emc_health_plan
    override val titleRes = StringRes.health_plan
    override val iconRes: Int = uikit.DrawableRes.ic_nav_health_plan
    override val isSupported = EmcAvailability.isEmcAvailable()
    /**
     * Because this is a getter, every read creates a new HealthStrategy instance. navType passes
     * the same literal argument.
     */
    override val destinationOrNull
        get() = CustomDestination.Emc.HealthStrategy("Меню")
    override val navType = NavKey.Custom.HealthStrategy("Меню")
    /**
     * This is initialised once from a single getter call. Only the instance's class is used, so
     * the argument does not affect the key.
     */
    override val destinationKey = ScreenRegistry(destinationOrNull::class)
}
