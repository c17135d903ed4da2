/*
 * Defines the finances entry in the navigation menu as a singleton NavItem. It routes to the EMC
 * finances screen when EmcAvailability reports EMC as available, and to the wallets list
 * otherwise. The destination and the registry key read that check at different times.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import config.EmcAvailability
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.StringRes

object FinancesNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_finances
    override val titleRes: Int = StringRes.nav_item_finances
    override val iconRes: Int = DrawableRes.ic_nav_finance
    override val isSupported: Boolean = true
    override val navType: NavKey.Custom.Finances get() = NavKey.Custom.Finances

    /**
     * Re-checks EmcAvailability on every access. If availability changes after the lazy key below
     * is resolved, this destination and destinationKey can point at different screens.
     */
    override val destinationOrNull: Destination.CustomDestination
        get() =
            if (EmcAvailability.isEmcAvailable())
                Destination.CustomDestination.Emc.EmcFinances
            else Destination.CustomDestination.OtherCustoms.Finances.WalletsList


    // Resolved once, on first access, from the feature flag state at that time.
    private val destinationLazy: Lazy<ScreenRegistry> = lazy {
        if (EmcAvailability.isEmcAvailable()) ScreenRegistry(Destination.CustomDestination.Emc.EmcFinances::class)
        else ScreenRegistry(Destination.CustomDestination.OtherCustoms.Finances.WalletsList::class)
    }

    /**
     * Forces the lazy value, so the first read of this property fixes the screen for the rest of
     * the process.
     */
    override val destinationKey: ScreenRegistry
        get() = destinationLazy.value
}
