/*
 * Defines a menu entry that opens the legacy XML InfoClinic screen as a singleton NavItem. It is
 * always supported, and its title and icon come from the loyalty resources.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.StringRes

object InfoClinicNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_info_clinic
    override val titleRes: Int = StringRes.loyalty
    override val iconRes: Int = DrawableRes.ic_nav_loyalty
    override val isSupported: Boolean = true
    override val navType: NavKey.Legacy.InfoClinic get() = NavKey.Legacy.InfoClinic
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.LegacyXmlScreen.InfoClinic::class)
    override val destinationOrNull: Destination.LegacyXmlScreen.InfoClinic get() = Destination.LegacyXmlScreen.InfoClinic
}
