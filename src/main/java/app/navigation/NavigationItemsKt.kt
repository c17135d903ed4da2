/*
 * Computes badge values for navigation items from counters and the JSON config, and picks the
 * title resource for the clinics item. getNavItemCounter maps one item id to a number and returns
 * 0 when access is not granted. Some items return -1 instead of their count whenever they have
 * pending content, and 0 otherwise. The side menu entry recurses over the given items to get its
 * own value. The medical record count sums only the card sections enabled in the config.
 */
package app.navigation

import app.navigation.items.AnalyzesOrdersNavItem
import app.navigation.items.ChatsNavItem
import app.navigation.items.DocumentsNavItem
import app.navigation.items.EmcDocumentsNavItem
import app.navigation.items.EventsNavItem
import app.navigation.items.FinancesNavItem
import app.navigation.items.HealthNavItem
import app.navigation.items.HealthStrategyNavItem
import app.navigation.items.LoyaltyProgramNavItem
import app.navigation.items.MedicalRecordNavItem
import app.navigation.items.MedicineNavItem
import app.navigation.items.ServicesNavItem
import app.navigation.items.SettingsNavItem
import app.navigation.items.SideMenuNavItem
import app.navigation.items.TreatmentPlansNavItem
import kotlin.math.absoluteValue
import garnezo.MedicalCardCounters
import me.ondoc.platform.config.JsonConfig
import me.ondoc.platform.config.MedicalCardConfigTypes
import menu.Counters
import navigation.NavItem
import res.StringRes

fun JsonConfig.companiesNavItemTitle(): Int {
    // isOnlyOneClinic picks the singular title and isShowCompanyInsteadOfClinic picks company
    // wording, so the two flags select one of four titles.
    val count = isOnlyOneClinic
    return if (count) {
        if (isShowCompanyInsteadOfClinic) StringRes.company else StringRes.clinic
    } else {
        if (isShowCompanyInsteadOfClinic) StringRes.nav_companies else StringRes.nav_item_clinics
    }
}

fun getNavItemCounter(
    jsonConfig: JsonConfig,
    navItems: List<NavItem>,
    isAccessGranted: (itemId: Long) -> Boolean,
    counters: Counters,
    thirdPartyChatUnreadMessagesCount: Int,
    itemId: Long,
): Int {
    return when {
        // Access is checked first, so a denied item yields 0 even when its counters are non-zero.
        isAccessGranted(itemId).not() -> {
            0
        }
        itemId == HealthNavItem.navItemId -> {
            counters.healthCount
        }
        itemId == MedicalRecordNavItem.navItemId -> {
            counters.userCounters.medicalCard.medicalCardCounters(jsonConfig)
        }
        itemId == ChatsNavItem.navItemId -> {
            counters.userCounters.unreadMessagesCount + thirdPartyChatUnreadMessagesCount
        }
        itemId == EventsNavItem.navItemId -> {
            counters.userCounters.eventsCount
        }
        itemId == TreatmentPlansNavItem.navItemId -> {
            counters.userCounters.medicalCard.treatmentPlans
        }
        itemId == MedicineNavItem.navItemId -> {
            counters.userCounters.medicalCard.medicines
        }
        itemId == LoyaltyProgramNavItem.navItemId -> {
            counters.emcCounters.certificatesCount
        }
        itemId == FinancesNavItem.navItemId -> {
            val count = counters.emcCounters
            when {
                // Invoices, program changes or a positive finance count each collapse to -1; for
                // example, 3 invoices give -1, never 3.
                count.invoicesCount > 0 -> -1
                count.programsHasChanges -> -1
                else -> counters.userCounters.finances.count.takeIf { it > 0 }?.let { -1 } ?: 0
            }
        }
        itemId == SettingsNavItem.navItemId -> {
            counters.userCounters.settingsCount + counters.userCounters.settingsSecondaryCount
        }
        itemId == AnalyzesOrdersNavItem.navItemId -> {
            counters.userCounters.analyzesOrdersCount
        }
        itemId == DocumentsNavItem.navItemId -> {
            counters.userCounters.documentsCount
        }
        itemId == SideMenuNavItem.navItemId -> {
            // Sums the absolute values of all given items' counters, so -1 counts as 1; for
            // example, counters 0, -1 and 4 sum to 5 and give -1.
            val sideMenuCount = navItems
                .map { getNavItemCounter(jsonConfig, navItems, isAccessGranted, counters, thirdPartyChatUnreadMessagesCount, it.id) }
                .sumBy { it.absoluteValue }
            if (sideMenuCount > 0) -1 else 0
        }
        itemId == ServicesNavItem.navItemId -> {
            counters.userCounters.services.count
        }
        itemId == EmcDocumentsNavItem.navItemId -> {
            counters.emcCounters.documentsCount
        }
        itemId == HealthStrategyNavItem.navItemId -> {
            counters.emcCounters.healthStrategy.run {
                // Unread goals, or unread notes plus active referrals above zero, give -1; for
                // example, 0 notes and 2 referrals sum to 2, so -1.
                if (hasUnreadGoals || unreadNotesCount + unreadActiveReferralsCount > 0) -1 else 0
            }
        }
        else -> 0
    }
}

/**
 * A section contributes only when its type is enabled in config and its counter is not null;
 * otherwise it adds 0.
 */
private fun medicalCardCount(
    jsonConfig: JsonConfig,
    medicalCardConfigType: MedicalCardConfigTypes,
    count: Int?
) = if (medicalCardConfigType in jsonConfig.medicalCardTypes && count != null) count else 0

/**
 * For example, with only Allergies and Analyzes configured, counts of allergies 2, analyzes 3 and
 * dental 5 give 5.
 */
fun MedicalCardCounters.medicalCardCounters(jsonConfig: JsonConfig): Int {
    return (
        medicalCardCount(jsonConfig, MedicalCardConfigTypes.Allergies, allergies) +
            medicalCardCount(jsonConfig, MedicalCardConfigTypes.Analyzes, analyzes) +
            medicalCardCount(jsonConfig, MedicalCardConfigTypes.Consultations, consultations) +
            medicalCardCount(jsonConfig, MedicalCardConfigTypes.Dental, dental) +
            medicalCardCount(jsonConfig, MedicalCardConfigTypes.Examinations, examinations) +
            medicalCardCount(jsonConfig, MedicalCardConfigTypes.Vaccinations, vaccinations) +
            medicalCardCount(jsonConfig, MedicalCardConfigTypes.ClinicNotes, clinicNotes)
    )
}
