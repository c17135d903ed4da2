/*
 * Always-supported entry for the user's own programs. It opens the EMC MyPrograms destination.
 */
package app.navigation.items

import app.resources.NavItemIds
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.CustomDestination
import screens.ScreenRegistry
import uikit.StringRes

object MyProgramsNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_emc_my_programs
    override val titleRes = StringRes.partners_programs_my
    override val iconRes: Int = uikit.DrawableRes.ic_my_program
    override val isSupported = true
    override val destinationOrNull = CustomDestination.Emc.MyPrograms

    override val navType = NavKey.Custom.MyPrograms
    /**
     * The key is built from the runtime class of destinationOrNull, so it follows that
     * destination's type.
     */
    override val destinationKey = ScreenRegistry(destinationOrNull::class)
}
