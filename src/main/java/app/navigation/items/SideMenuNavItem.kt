/*
 * Describes the side-menu entry, linking its id, titles and icon to the legacy SideMenu screen.
 */
package app.navigation.items

import app.resources.NavItemIcons
import app.resources.NavItemIds
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object SideMenuNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_navigation

    /**
     * The full title is the profile string, while the short title below is the menu string, so the
     * two labels differ.
     */
    override val titleRes: Int = Strings.profile

    override val shortTitleRes: Int = Strings.nav_item_menu

    override val iconRes: Int = NavItemIcons.ic_no_avatar_stubs_men

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.SideMenu = NavKey.Legacy.SideMenu

    override val destinationOrNull: Destination.LegacyXmlScreen.SideMenu
        get() = Destination.LegacyXmlScreen.SideMenu

    /**
     * Wraps the SideMenu class that the getter returns.
     */
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.LegacyXmlScreen.SideMenu::class)
}
