/*
 * Defines the insurance program entry in the navigation menu as a singleton NavItem. It routes to
 * the legacy XML InsuranceProgram screen and provides a separate short title resource alongside
 * the full title.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.StringRes

object InsuranceProgramNavItem : NavItem {
    override val navItemId: Long  = NavItemIds.nav_item_insurance_program
    override val titleRes: Int = StringRes.nav_item_insurance_program
    private val shortTitle: Int = StringRes.nav_item_short_insurance_program
    override val iconRes: Int = DrawableRes.ic_nav_dms
    override val isSupported: Boolean = true
    override val navType: NavKey.Legacy.InsuranceProgram get() = NavKey.Legacy.InsuranceProgram
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.LegacyXmlScreen.InsuranceProgram::class)
    override val destinationOrNull: Destination.LegacyXmlScreen.InsuranceProgram get() = Destination.LegacyXmlScreen.InsuranceProgram
    /**
     * Exposes the private short title; the full title stays in titleRes.
     */
    override val shortTitleRes: Int get() = shortTitle
}
