/*
 * Always-supported doctors entry that opens the legacy XML Doctors screen and uses that screen's
 * class as its registry key.
 */
package app.navigation.items

import app.resources.NavItemIds
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.LegacyXmlScreen
import screens.ScreenRegistry
import uikit.DrawableRes
import uikit.StringRes

object DoctorsNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_doctors
    override val titleRes = StringRes.nav_item_doctors
    override val iconRes = DrawableRes.uikit_ic_nav_doctors
    /**
     * Unlike the other entries' optional titles, this one is set, and it uses a different string
     * from titleRes.
     */
    override val titleResOrNull: Int? = StringRes.doctors_my
    override val isSupported = true
    override val destinationOrNull = LegacyXmlScreen.Doctors
    override val navType = NavKey.Legacy.Doctors
    override val destinationKey = ScreenRegistry(LegacyXmlScreen.Doctors::class)
}
