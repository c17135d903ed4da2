package app.navigation.items

import app.resources.NavItemIds
import keys.NavKey
import me.ondoc.patient.core.navigation.Destination.LegacyXmlScreen
import screens.ScreenRegistry
import uikit.DrawableRes
import uikit.StringRes

object DoctorsNavItem : NavItem {
    override val titleId = NavItemIds.nav_item_doctors.toLong()
    override val titleRes = StringRes.nav_item_doctors
    override val iconRes = DrawableRes.uikit_ic_nav_doctors
    /**
     * Unlike most items here, this sets myTitleRes to a fixed string.
     */
    override val myTitleRes: Int? = StringRes.doctors_my
    override val isSupported = true
    override val destination = LegacyXmlScreen.Doctors
    override val navType = NavKey.Legacy.Doctors
    override val destinationClass = ScreenRegistry(LegacyXmlScreen.Doctors::class)
}
