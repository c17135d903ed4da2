/*
 * Defines the EMC start entry in the navigation menu as a singleton NavItem. It points both its
 * screen registry key and its destination at the EmcStart custom destination.
 */
package app.navigation.items

import app.resources.NavItemIds
import config.EmcAvailability
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.DrawableRes
import uikit.StringRes

object EmcStartNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_emc_start
    override val titleRes: Int = StringRes.emc_start_start
    override val iconRes: Int = DrawableRes.uikit_ic_health
    /**
     * Read from EmcAvailability once, when the object is first initialized; later changes to that
     * state are not reflected.
     */
    override val isSupported: Boolean = EmcAvailability.isEmcAvailable()

    override val navType: NavKey.Custom.EmcStart get() = NavKey.Custom.EmcStart
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.CustomDestination.Emc.EmcStart::class)

    override val destinationOrNull: Destination.CustomDestination.Emc.EmcStart
        get() = Destination.CustomDestination.Emc.EmcStart
}
