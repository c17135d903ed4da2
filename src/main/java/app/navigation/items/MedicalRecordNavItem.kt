/*
 * Describes the medical-record menu entry, linking its id, full and short titles and icon to the
 * legacy MedicalCard screen.
 */
package app.navigation.items

import app.resources.NavItemIcons
import app.resources.NavItemIds
import core.Strings
import me.ondoc.patient.core.navigation.Destination
import screens.ScreenRegistry
import navkeys.NavKey

object MedicalRecordNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_medical_record

    override val titleRes: Int = Strings.nav_item_medical_record

    /**
     * The short title overrides the default of reusing titleRes.
     */
    override val shortTitleRes: Int = Strings.nav_item_short_medical_record

    override val iconRes: Int = NavItemIcons.ic_nav_medical_card

    override val isSupported: Boolean = true

    override val navType: NavKey.Legacy.MedicalCard = NavKey.Legacy.MedicalCard

    override val destinationOrNull: Destination.LegacyXmlScreen.MedicalCard
        get() = Destination.LegacyXmlScreen.MedicalCard

    /**
     * Wraps the same MedicalCard class that the getter returns, so both route fields point at one
     * screen.
     */
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.LegacyXmlScreen.MedicalCard::class)
}
