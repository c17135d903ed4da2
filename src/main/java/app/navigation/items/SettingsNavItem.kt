/*
 * Always-supported settings entry that opens the legacy XML Settings screen and is keyed by that
 * screen's class.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.LegacyXmlScreen
import screens.ScreenRegistry
import uikit.StringRes

object SettingsNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_settings
    override val titleRes = StringRes.nav_item_settings
    override val iconRes = DrawableRes.ic_nav_settings
    override val isSupported = true
    override val destinationOrNull = LegacyXmlScreen.Settings
    /**
     * This must equal the key that navItemForNavKey maps to this object, or that function's check
     * throws.
     */
    override val navType = NavKey.Legacy.Settings
    override val destinationKey = ScreenRegistry(LegacyXmlScreen.Settings::class)
}
