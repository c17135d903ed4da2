/*
 * Two extension functions find the NavItem singleton for either a legacy XML screen or a NavKey.
 * Each then checks that the chosen item points back to its input, and check throws
 * IllegalStateException when the mapping and the item disagree. Neither when expression has an
 * else branch. Each compiles only because its branches cover every case of its subject type, so
 * adding a subtype requires adding a branch here.
 */
package app.navigation.items

import navkeys.NavKey
import me.ondoc.patient.core.navigation.Destination.LegacyXmlScreen

/**
 * Maps a legacy screen to its item. A new LegacyXmlScreen subtype needs a branch here and an item
 * whose destination has the same class.
 */
fun LegacyXmlScreen.navItemForLegacyScreen(): NavItem {
    val navItem = when (this) {
        is LegacyXmlScreen.Chats -> ChatsNavItem
        is LegacyXmlScreen.Doctors -> DoctorsNavItem
        is LegacyXmlScreen.EmcPartnerPrograms -> EmcPartnerProgramsNavItem
        is LegacyXmlScreen.InfoClinic -> InfoClinicNavItem
        is LegacyXmlScreen.InsuranceProgram -> InsuranceProgramNavItem
        is LegacyXmlScreen.Loyalty -> LoyaltyProgramNavItem
        is LegacyXmlScreen.MedicalCard -> MedicalRecordNavItem
        is LegacyXmlScreen.Medicine -> MedicineNavItem
        is LegacyXmlScreen.Monitoring -> MonitoringNavItem
        is LegacyXmlScreen.Services -> ServicesNavItem
        is LegacyXmlScreen.Settings -> SettingsNavItem
        is LegacyXmlScreen.SideMenu -> SideMenuNavItem
    }
    // The item's own destination, if it has one, must be of the same screen type.
    val navItemDest = navItem.destinationOrNull
    // This compares classes, not instances, so items whose destination is built with arguments
    // still match, and a null destination passes. For example, LegacyXmlScreen.Chats gives
    // ChatsNavItem, whose destinationOrNull is LegacyXmlScreen.Chats, so the classes match.
    check(navItemDest == null || navItemDest::class == this::class) {
        "Mismatch between legacy and new representation of navigation item: $this, $navItemDest"
    }
    return navItem
}

/**
 * Maps a NavKey to its item. Unlike the legacy mapping, this also covers the custom keys and keys
 * such as AccessDenied, Analyzes and NotificationSettings.
 */
fun NavKey.navItemForNavKey(): NavItem {
    val navItem = when (this) {
        is NavKey.Custom.Clinics -> ClinicNavItem
        is NavKey.Custom.HealthStrategy -> HealthStrategyNavItem

        NavKey.Custom.Finances -> FinancesNavItem
        NavKey.Custom.MedicalReferrals -> TreatmentPlansNavItem

        NavKey.Custom.EmcStart -> EmcStartNavItem
        NavKey.Custom.MyPrograms -> MyProgramsNavItem
        NavKey.Custom.Events -> EventsNavItem
        NavKey.Custom.EmcDocuments -> EmcDocumentsNavItem
        NavKey.Custom.Documents -> DocumentsNavItem
        NavKey.Custom.AnalysisStatus -> AnalysisStatusNavItem
        NavKey.Custom.FamilyProfiles -> FamilyProfilesNavItem
        NavKey.Custom.Health -> HealthNavItem

        NavKey.Legacy.AccessDenied -> AccessDeniedNavItem
        NavKey.Legacy.Analyzes -> AnalyzesNavItem
        NavKey.Legacy.AnalyzesOrders -> AnalyzesOrdersNavItem
        NavKey.Legacy.Chats -> ChatsNavItem
        NavKey.Legacy.Doctors -> DoctorsNavItem
        NavKey.Legacy.EmcPartnerPrograms -> EmcPartnerProgramsNavItem
        NavKey.Legacy.InfoClinic -> InfoClinicNavItem
        NavKey.Legacy.InsuranceProgram -> InsuranceProgramNavItem
        NavKey.Legacy.Loyalty -> LoyaltyProgramNavItem
        NavKey.Legacy.MedicalCard -> MedicalRecordNavItem
        NavKey.Legacy.Medicine -> MedicineNavItem
        NavKey.Legacy.Monitoring -> MonitoringNavItem
        NavKey.Legacy.NotificationSettings -> NotificationSettingsNavItem
        NavKey.Legacy.Services -> ServicesNavItem
        NavKey.Legacy.Settings -> SettingsNavItem
        NavKey.Legacy.SideMenu -> SideMenuNavItem
    }

    val navItemKey = navItem.navType
    // This uses equality, not class, so the item's navType must equal this key.
    // HealthStrategyNavItem's navType is built with a literal argument. A key built with a
    // different argument still passes the is branch, and whether it then passes here depends on
    // how that class defines equals.
    check(navItemKey == this) {
        "Mismatch between legacy and new representation of navigation item: $this, $navItem"
    }
    return navItem
}
