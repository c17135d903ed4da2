/*
 * Defines the family profiles entry in the navigation menu as a singleton NavItem. It is always
 * supported, takes the family access title, and routes to the FamilySettings destination.
 */
package app.navigation.items

import app.resources.DrawableRes
import app.resources.NavItemIds
import me.ondoc.patient.core.navigation.Destination
import navkeys.NavKey
import routing.ScreenRegistry
import uikit.StringRes

object FamilyProfilesNavItem : NavItem {
    override val navItemId: Long = NavItemIds.nav_item_family_profiles
    override val titleRes: Int = StringRes.family_access
    override val iconRes: Int = DrawableRes.ic_group_family
    override val isSupported: Boolean = true
    override val navType: NavKey.Custom.FamilyProfiles get() = NavKey.Custom.FamilyProfiles
    override val destinationKey: ScreenRegistry = ScreenRegistry(Destination.FamilySettings::class)
    override val destinationOrNull: Destination.FamilySettings get() = Destination.FamilySettings
}
