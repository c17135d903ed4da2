/*
 * Always-supported treatment plans entry that opens the medical referrals list on its default tab.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.MedicalReferrals
import me.ondoc.patient.core.navigation.Destination.MedicalReferrals.MedicalReferralsList
import screens.ScreenRegistry
import uikit.StringRes

object TreatmentPlansNavItem : NavItem {
    override val navItemId = NavItemIds.nav_item_treatment_plans
    override val titleRes = StringRes.nav_item_treatment_plans
    override val iconRes = DrawableRes.ic_nav_treatment
    override val isSupported = true
    /**
     * Because this is a getter, each read builds a new list destination with Tab.Default.
     */
    override val destinationOrNull
        get() = MedicalReferrals.MedicalReferralsList(MedicalReferralsList.Tab.Default)
    /**
     * navItemForNavKey maps NavKey.Custom.MedicalReferrals back to this object and compares this
     * value in its check.
     */
    override val navType = NavKey.Custom.MedicalReferrals
    /**
     * This uses the class literal rather than destinationOrNull::class, so no destination has to
     * be built to compute the key.
     */
    override val destinationKey = ScreenRegistry(MedicalReferrals.MedicalReferralsList::class)
}
