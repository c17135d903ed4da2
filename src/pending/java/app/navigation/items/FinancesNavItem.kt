package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import features.FeatureFlags
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.StringRes

object FinancesNavItem : NavItemOnscreen<NavKey.Main.Finances> {
    override val navItemId: Long = NavItemIds.nav_item_finances
    override val titleRes: Int = StringRes.nav_item_finances
    override val iconRes: Int = DrawableRes.ic_nav_finance
    override val isSupported: Boolean = true
    override val type: NavKey.Main.Finances get() = NavKey.Main.Finances

    /**
     * The flag is reread on every access, but destinationClass is fixed on first use. If the flag
     * changes in between, the two can name different screens.
     */
    override val destination: Destination.CustomDestination
        get() =
            if (FeatureFlags.isEmcEnabled())
                Destination.CustomDestination.Emc.EmcFinances
            else Destination.CustomDestination.OtherCustoms.Finances.WalletsList


    // Resolved once, on first access, from the feature flag state at that time.
    private val destinationLazy: Lazy<ScreenRegistry> = lazy {
        if (FeatureFlags.isEmcEnabled()) ScreenRegistry(Destination.CustomDestination.Emc.EmcFinances::class)
        else ScreenRegistry(Destination.CustomDestination.OtherCustoms.Finances.WalletsList::class)
    }

    /**
     * Delegating to the lazy keeps the registry from being built during object initialisation.
     */
    override val destinationClass: ScreenRegistry
        get() = destinationLazy.value
}
