/*
 * Describes the medicine menu entry, linking its id, title and icon to the legacy Medicine screen.
 * There is no shortTitleRes override, so the short title falls back to titleRes.
 */
package app.navigation.items

import app.resources.NavItemIcons
import app.resources.NavItemIds
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object MedicineNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_medicine

    override val titleRes: Int = Strings.nav_item_medicine

    override val iconRes: Int = NavItemIcons.ic_nav_medication

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.Medicine = NavKey.Legacy.Medicine

    override val destinationOrNull: Destination.LegacyXmlScreen.Medicine
        get() = Destination.LegacyXmlScreen.Medicine

    /**
     * Wraps the class of the object that destinationOrNull returns.
     */
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.LegacyXmlScreen.Medicine::class)
}
