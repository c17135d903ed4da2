/*
 * Always-supported services entry that opens the legacy XML Services screen.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.LegacyXmlScreen
import screens.ScreenRegistry
import uikit.StringRes

object ServicesNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_emcmos_services
    override val titleRes = StringRes.nav_item_services
    override val iconRes = DrawableRes.ic_services
    override val isSupported = true
    override val destinationOrNull = LegacyXmlScreen.Services
    override val navType = NavKey.Legacy.Services
    /**
     * This uses the class literal of LegacyXmlScreen.Services, the same type as destinationOrNull.
     * That match is what navItemForLegacyScreen checks.
     */
    override val destinationKey = ScreenRegistry(LegacyXmlScreen.Services::class)
}
