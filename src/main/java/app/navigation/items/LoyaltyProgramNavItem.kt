/*
 * Describes the loyalty-program menu entry, linking its id, titles and icon to the legacy Loyalty
 * screen.
 */
package app.navigation.items

import app.resources.NavItemIcons
import app.resources.NavItemIds
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object LoyaltyProgramNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_loyalty_program

    override val titleRes: Int = Strings.nav_item_loyalty_program

    /**
     * This short title replaces the interface default, which would repeat titleRes.
     */
    override val shortTitleRes: Int = Strings.nav_item_short_loyalty_program

    override val iconRes: Int = NavItemIcons.ic_nav_loyalty

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.Loyalty = NavKey.Legacy.Loyalty

    override val destinationOrNull: Destination.LegacyXmlScreen.Loyalty
        get() = Destination.LegacyXmlScreen.Loyalty(null)

    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.LegacyXmlScreen.Loyalty::class)
}
