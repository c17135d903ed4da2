/*
 * Converts the menu section ids from this package's generated R.id Ints into Longs. Longs are the
 * type the nav items hold, and the type the legacy screen map in ContainerFragmentPlacer is keyed
 * on.
 */
package app.resources

// The import makes the build write an R class for this package.
import app.resources.R

/** The ids of the menu sections (res/values/side_menu.xml), as the nav items hold them. */
object NavItemIds {
    /**
     * These are plain vals, not constants: each is computed once, when NavItemIds is first used.
     * toLong() keeps the numeric value, so an Int id n becomes nL and matches the Long that nav
     * items hold.
     */
    val nav_access_denied_stub: Long = R.id.nav_access_denied_stub.toLong()
    val nav_item_analysis_status: Long = R.id.nav_item_analysis_status.toLong()
    val nav_item_analyzes: Long = R.id.nav_item_analyzes.toLong()
    val nav_item_analyzes_order: Long = R.id.nav_item_analyzes_order.toLong()
    val nav_item_chats: Long = R.id.nav_item_chats.toLong()
    val nav_item_clinics: Long = R.id.nav_item_clinics.toLong()
    val nav_item_docs: Long = R.id.nav_item_docs.toLong()
    val nav_item_doctors: Long = R.id.nav_item_doctors.toLong()
    val nav_item_emc_health_plan: Long = R.id.nav_item_emc_health_plan.toLong()
    val nav_item_emc_my_programs: Long = R.id.nav_item_emc_my_programs.toLong()
    val nav_item_emc_signed_docs: Long = R.id.nav_item_emc_signed_docs.toLong()
    val nav_item_emc_start: Long = R.id.nav_item_emc_start.toLong()
    val nav_item_emcmos_partner_programs: Long = R.id.nav_item_emcmos_partner_programs.toLong()
    val nav_item_emcmos_services: Long = R.id.nav_item_emcmos_services.toLong()
    val nav_item_events: Long = R.id.nav_item_events.toLong()
    val nav_item_family_profiles: Long = R.id.nav_item_family_profiles.toLong()
    val nav_item_finances: Long = R.id.nav_item_finances.toLong()
    val nav_item_health: Long = R.id.nav_item_health.toLong()
    val nav_item_info_clinic: Long = R.id.nav_item_info_clinic.toLong()
    val nav_item_insurance_program: Long = R.id.nav_item_insurance_program.toLong()
    val nav_item_loyalty_program: Long = R.id.nav_item_loyalty_program.toLong()
    val nav_item_medical_record: Long = R.id.nav_item_medical_record.toLong()
    val nav_item_medicine: Long = R.id.nav_item_medicine.toLong()
    val nav_item_monitored_indicators: Long = R.id.nav_item_monitored_indicators.toLong()
    val nav_item_navigation: Long = R.id.nav_item_navigation.toLong()
    val nav_item_notification_settings: Long = R.id.nav_item_notification_settings.toLong()
    val nav_item_settings: Long = R.id.nav_item_settings.toLong()
    /**
     * Each property reads the R.id of the same name. A section has to exist in the menu resources
     * before it is listed here, or the reference stops the build.
     */
    val nav_item_treatment_plans: Long = R.id.nav_item_treatment_plans.toLong()
}
