/*
 * Decides whether nav items, destinations and legacy screen ids are available to the logged-in
 * family user. Destination checks and legacy-id checks each resolve to a nav item and end in
 * isNavItemEnabled. That method compares the user's access levels against "denied", and some rules
 * also need non-empty config lists. Items with no rule, ids with no match and a missing user
 * record all count as enabled.
 */
package app.navigation

import app.navigation.items.ChatsNavItem
import app.navigation.items.ClinicNavItem
import app.navigation.items.DoctorsNavItem
import app.navigation.items.EventsNavItem
import app.navigation.items.FinancesNavItem
import app.navigation.items.InsuranceProgramNavItem
import app.navigation.items.LoyaltyProgramNavItem
import app.navigation.items.MedicalRecordNavItem
import app.navigation.items.MedicineNavItem
import app.navigation.items.MonitoringNavItem
import app.navigation.items.NavItem
import app.navigation.items.NavItemChecker
import app.navigation.items.navItems
import app.navigation.items.TreatmentPlansNavItem
import app.navigation.items.navItemForNavKey
import destinations.DestinationChecker
import io.realm.f1_2
import me.ondoc.data.models.FamilyUserModel
import destinations.Destination
import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.config.bottomNavItems
import me.ondoc.platform.config.drawerItems
import navkeys.NavKey
import navstate.toScreenKey
import session.UserIdProvider

class NavigationAccessChecker(
    private val userLoggedIdProvider: UserIdProvider,
    private val jsonConfig: JsonConfig,
) : NavItemChecker, DestinationChecker {

    private val realm by f1_2.c()

    override fun isDestinationEnabled(destination: Destination): Boolean {
        // A destination is matched through the first item whose non-null destination key equals
        // its screen key; with no match it is enabled.
        val navItemId = navItems.firstOrNull { item ->
            val key = item.destinationKey
            key != null && key == destination.toScreenKey()
        }?.navItemId
        return navItemId?.let { isLegacyScreenEnabled(it) } ?: true
    }

    override fun isNavItemEnabled(navItem: NavItem): Boolean {
        // The user is read again on every call; a null record passes each rule, since null never
        // equals "denied".
        val familyUser = FamilyUserModel.findById(realm, userLoggedIdProvider.currentUserId())
        return when (navItem) {
            is MedicalRecordNavItem -> {
                // Medical record also needs at least one configured medical card type.
                jsonConfig.medicalCardTypes.isNotEmpty() && familyUser?.medicalDataAccessLevel != "denied"
            }
            is MonitoringNavItem -> {
                jsonConfig.monitoringTypes.isNotEmpty() && familyUser?.medicalDataAccessLevel != "denied"
            }
            is EventsNavItem -> {
                familyUser?.eventsAccessLevel != "denied"
            }
            is MedicineNavItem -> {
                familyUser?.medicamentsAccessLevel != "denied"
            }
            is ChatsNavItem -> {
                familyUser?.chatAccessLevel != "denied"
            }
            is TreatmentPlansNavItem -> {
                familyUser?.medicalDataAccessLevel != "denied"
            }
            is DoctorsNavItem -> {
                familyUser?.medicalDataAccessLevel != "denied"
            }
            is ClinicNavItem -> {
                familyUser?.medicalDataAccessLevel != "denied"
            }
            is InsuranceProgramNavItem -> {
                familyUser?.medicalDataAccessLevel != "denied"
            }
            is LoyaltyProgramNavItem -> {
                familyUser?.loyaltyAccessLevel != "denied"
            }
            is FinancesNavItem -> {
                familyUser?.financesAccessLevel != "denied"
            }
            else ->
                true
        }
    }

    override fun isLegacyScreenEnabled(legacyScreenId: Long): Boolean {
        val familyUser = FamilyUserModel.findById(realm, userLoggedIdProvider.currentUserId())
        val eventsNavItemId = NavKey.Custom.Events.navItemForNavKey().navItemId
        // Events needs "edit" on both medical data and events here, a stricter rule than its nav
        // item check; without a user record this step is skipped.
        if (legacyScreenId == eventsNavItemId && familyUser != null) {
            if (familyUser.medicalDataAccessLevel != "edit" ||
                familyUser.eventsAccessLevel != "edit"
            ) {
                return false
            }
        }
        // Bottom items are searched before drawer items, so an id present in both is checked
        // through the bottom one.
        val navItem = jsonConfig.bottomNavItems().find {
                it.navItemId == legacyScreenId
            } ?: jsonConfig.drawerItems().find {
                it.navItemId == legacyScreenId
            }
        return navItem?.let { isNavItemEnabled(it) } ?: true
    }
}
