/*
 * Describes the monitored-indicators menu entry, linking its id, titles and icon to the legacy
 * Monitoring screen.
 */
package app.navigation.items

import app.resources.NavItemIcons
import app.resources.NavItemIds
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object MonitoringNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_monitored_indicators

    override val titleRes: Int = Strings.nav_item_monitored_indicators

    /**
     * The short title overrides the interface default, which would reuse the full titleRes.
     */
    override val shortTitleRes: Int = Strings.nav_item_short_monitored_indicators

    override val iconRes: Int = NavItemIcons.ic_nav_monitoring

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.Monitoring = NavKey.Legacy.Monitoring

    override val destinationOrNull: Destination.LegacyXmlScreen.Monitoring
        get() = Destination.LegacyXmlScreen.Monitoring

    /**
     * Built once from the Monitoring class, which matches the object the getter returns on each
     * read.
     */
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.LegacyXmlScreen.Monitoring::class)
}
