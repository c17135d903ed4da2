/*
 * Describes the menu entry for the access-denied stub screen, giving its fixed id, title and route
 * through the NavItem contract.
 */
package app.navigation.items

import app.resources.NavItemIds
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object AccessDeniedNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_access_denied_stub

    override val titleRes: Int = Strings.access_denied_by_user

    /**
     * The icon resource is -1 rather than a real drawable id.
     */
    override val iconRes: Int = -1

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.AccessDenied = NavKey.Legacy.AccessDenied

    override val destinationOrNull: Destination.DeniedAccessStub
        get() = Destination.DeniedAccessStub(null)

    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.DeniedAccessStub::class)
}
