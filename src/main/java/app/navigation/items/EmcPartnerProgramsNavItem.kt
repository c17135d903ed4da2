/*
 * Always-supported partner-programs entry that opens the legacy XML EmcPartnerPrograms screen and
 * is keyed by that screen's class.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.LegacyXmlScreen
import screens.ScreenRegistry
import uikit.StringRes

object EmcPartnerProgramsNavItem : NavItem {

    override val navItemId = NavItemIds.nav_item_emcmos_partner_programs
    override val titleRes = StringRes.partners_programs
    override val iconRes = DrawableRes.ic_partner_program
    override val isSupported = true
    override val destinationOrNull = LegacyXmlScreen.EmcPartnerPrograms
    override val navType = NavKey.Legacy.EmcPartnerPrograms
    /**
     * Both navItemForLegacyScreen and navItemForNavKey map back to this object. They then check
     * its destination and navType against their input.
     */
    override val destinationKey = ScreenRegistry(LegacyXmlScreen.EmcPartnerPrograms::class)
}
