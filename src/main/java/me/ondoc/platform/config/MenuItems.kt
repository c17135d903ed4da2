/*
 * Turns the config's two menu lists, the tab bar and the side menu, into navigation items through
 * one shared path. Each ConfigMenuItem maps to a single NavItem object, and items whose
 * isSupported is false are then dropped. The config's order is kept throughout.
 */
package me.ondoc.platform.config

import app.navigation.items.AnalysisStatusNavItem
import app.navigation.items.AnalyzesNavItem
import app.navigation.items.AnalyzesOrdersNavItem
import app.navigation.items.ChatsNavItem
import app.navigation.items.ClinicNavItem
import app.navigation.items.DoctorsNavItem
import app.navigation.items.DocumentsNavItem
import app.navigation.items.EmcDocumentsNavItem
import app.navigation.items.EmcPartnerProgramsNavItem
import app.navigation.items.EmcStartNavItem
import app.navigation.items.EventsNavItem
import app.navigation.items.FamilyProfilesNavItem
import app.navigation.items.FinancesNavItem
import app.navigation.items.HealthStrategyNavItem
import app.navigation.items.InfoClinicNavItem
import app.navigation.items.InsuranceProgramNavItem
import app.navigation.items.LoyaltyProgramNavItem
import app.navigation.items.MedicalRecordNavItem
import app.navigation.items.MedicineNavItem
import app.navigation.items.MonitoringNavItem
import app.navigation.items.MyProgramsNavItem
import app.navigation.items.NavItem
import app.navigation.items.NotificationSettingsNavItem
import app.navigation.items.ServicesNavItem
import app.navigation.items.SettingsNavItem
import app.navigation.items.SideMenuNavItem
import app.navigation.items.TreatmentPlansNavItem

/** The sections of the tab bar the config names, in its order, those this build supports. */
fun JsonConfig.bottomNavItems(): List<NavItem> = menuTabBarMobile.toNavItems()

/** The sections of the side menu the config names, in its order, those this build supports. */
fun JsonConfig.drawerItems(): List<NavItem> = menuSideMobile.toNavItems()

/**
 * Mapping comes before filtering, so order is preserved and duplicates stay. An empty list gives
 * an empty result. For example, [Chats, Settings] with ChatsNavItem unsupported gives
 * [SettingsNavItem].
 */
private fun List<ConfigMenuItem>.toNavItems(): List<NavItem> =
    map { it.navItem() }.filter { it.isSupported }

/**
 * The when has no else branch, so it compiles only while it covers every ConfigMenuItem case; any
 * new case must be given its NavItem here.
 */
private fun ConfigMenuItem.navItem(): NavItem = when (this) {
    ConfigMenuItem.FamilyProfiles -> FamilyProfilesNavItem
    // Names do not always match across the mapping: InfoclinicaLoyalty goes to InfoClinicNavItem,
    // while Loyalty goes to LoyaltyProgramNavItem.
    ConfigMenuItem.InfoclinicaLoyalty -> InfoClinicNavItem
    ConfigMenuItem.AnalysisStatus -> AnalysisStatusNavItem
    ConfigMenuItem.Analyzes -> AnalyzesNavItem
    ConfigMenuItem.AnalyzesOrders -> AnalyzesOrdersNavItem
    ConfigMenuItem.Chats -> ChatsNavItem
    ConfigMenuItem.Clinics -> ClinicNavItem
    ConfigMenuItem.Doctors -> DoctorsNavItem
    ConfigMenuItem.Documents -> DocumentsNavItem
    ConfigMenuItem.EmcDocuments -> EmcDocumentsNavItem
    ConfigMenuItem.EmcPartnerPrograms -> EmcPartnerProgramsNavItem
    ConfigMenuItem.EmcStart -> EmcStartNavItem
    ConfigMenuItem.Events -> EventsNavItem
    ConfigMenuItem.Finances -> FinancesNavItem
    ConfigMenuItem.HealthStrategy -> HealthStrategyNavItem
    ConfigMenuItem.InsuranceProgram -> InsuranceProgramNavItem
    ConfigMenuItem.Loyalty -> LoyaltyProgramNavItem
    // MedicalCard maps to MedicalRecordNavItem, not to an item with a matching name.
    ConfigMenuItem.MedicalCard -> MedicalRecordNavItem
    ConfigMenuItem.Medicine -> MedicineNavItem
    ConfigMenuItem.Monitoring -> MonitoringNavItem
    ConfigMenuItem.MyPrograms -> MyProgramsNavItem
    ConfigMenuItem.NotificationSettings -> NotificationSettingsNavItem
    ConfigMenuItem.Services -> ServicesNavItem
    ConfigMenuItem.Settings -> SettingsNavItem
    ConfigMenuItem.SideMenu -> SideMenuNavItem
    ConfigMenuItem.TreatmentPlans -> TreatmentPlansNavItem
}
