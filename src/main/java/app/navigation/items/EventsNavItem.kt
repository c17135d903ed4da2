/*
 * Defines the events entry in the navigation menu as a singleton NavItem. It is always supported
 * and routes to the events list screen.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.StringRes

object EventsNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_events
    override val titleRes: Int = StringRes.nav_item_events
    override val iconRes: Int = DrawableRes.ic_nav_events
    override val isSupported: Boolean = true
    override val navType: NavKey.Custom.Events get() = NavKey.Custom.Events
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.Events.EventsList::class)
    override val destinationOrNull: Destination.Events.EventsList
        get() = Destination.Events.EventsList(Destination.Events.EventsList.Mode.Default)
}
