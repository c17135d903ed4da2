package app.navigation.items

import app.resources.NavItemIds
import features.FeatureFlags
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.DrawableRes
import uikit.StringRes

/**
 * Flag-gated tab that opens the Emc start screen; it stays hidden unless the flag was on when this
 * object was created.
 */
object EmcStartNavItem : NavItemOnscreen<NavKey.Main.EmcStart> {
    override val navItemId: Long = NavItemIds.nav_item_emc_start
    override val titleRes: Int = StringRes.emc_start_start
    override val iconRes: Int = DrawableRes.uikit_ic_health
    /**
     * Read once, when the object is first initialised, so a later flag change does not affect this
     * value.
     */
    override val isSupported: Boolean = FeatureFlags.isEmcEnabled()

    override val type: NavKey.Main.EmcStart get() = NavKey.Main.EmcStart
    override val destinationClass: ScreenRegistry = ScreenRegistry(Destination.CustomDestination.Emc.EmcStart::class)

    override val destination: Destination.CustomDestination.Emc.EmcStart
        get() = Destination.CustomDestination.Emc.EmcStart
}
