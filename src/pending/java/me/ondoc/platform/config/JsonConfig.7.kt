package me.ondoc.platform.config

/**
 * Equality, hashCode and copy cover only the constructor properties, so the computed getters below
 * never affect comparing two configs. The Set-typed fields drop duplicates. The List-typed ones
 * keep order and repeats.
 */
data class JsonConfig(
    val emcmosStatusColorSilver: String,
    val emcmosStatusColorGold: String,
    val emcmosStatusColorPlatinum: String,
    val menuTabBarMobile: List<ConfigMenuItem>,
    val menuSideMobile: List<ConfigMenuItem>,
    val homeWidgetColorsSelroTix: String,
    val homeWidgetColorsAnalysisStatus: String,
    val homeWidgetColorsAppointmentCabinet: String,
    val homeWidgetColorsAppointmentDoctor: String,
    val homeWidgetColorsCallAmbulance: String,
    val homeWidgetColorsCampaigns: String,
    val homeWidgetColorsMedicalCard: String,
    val homeWidgetColorsClinicChat: String,
    val homeWidgetColorsClinicPhone: String,
    val homeWidgetColorsClinicProgram: String,
    val homeWidgetColorsDoctorOnDuty: String,
    val homeWidgetColorsEvents: String,
    val homeWidgetColorsFaqHowTo: String,
    val homeWidgetColorsFaqMedicalCard: String,
    val homeWidgetColorsFinances: String,
    val homeWidgetColorsDraneLio: String,
    val homeWidgetColorsLoyalty: String,
    val homeWidgetColorsMedicamentReceptions: String,
    val homeWidgetColorsOperatorChat: String,
    val homeWidgetColorsPersonalDoctor: String,
    val homeWidgetColorsPharmacies: String,
    val homeWidgetColorsResultsRehabilitation: String,
    val homeWidgetColorsTreatmentPlan: String,
    val homeWidgetColorsLinkToClinic: String,
    val homeWidgetColorsFillProfile: String,
    val homeWidgetColorsEsia: String,
    val homeWidgetColorsPatientFormLink: String,
    val homeWidgetColorsFindMyClinic: String,
    val homeWidgetColorsSupport: String,
    val homeWidgetColorsQrCode: String,
    val homeWidgetColorsOpinionEvent: String,
    val homeWidgetColorsLastClinic: String,
    val homeWidgetColorsLastDoctor: String,
    val homeWidgetColorsAppointmentDeferredPaymentFailed: String,
    val homeWidgetColorsVaccination: String,
    val homeWidgetColorsPassAnalyzes: String,
    val homeWidgetColorsSadkomedAnalyzes: String,
    val homeDoctorsTelemedEnabled: Boolean,
    val healthPlaceholders: List<FeedPlaceholder>,
    val medicalCardTypes: Set<MedicalCardConfigTypes>,
    val medicalCardTypesWithAddition: Set<MedicalCardConfigTypes>,
    val medicalCardTypesWithComments: List<MedicalCardConfigTypes>,
    val monitoringTypes: Set<MonitoringTypes>,
    val hideChatBlockClinic: Boolean,
    val doctorQuickFilters: Set<DoctorSearchFilters>,
    val doctorSortItems: Set<SearchSortType>,
    val doctorSearchFilters: Set<DoctorSearchFilters>,
    val insuranceButtons: List<InsuranceButton>,
    val notificationsNewMedicalData: Set<NotificationType>,
    val notificationsEvent: Set<NotificationType>,
    val notificationsChatMessageFromDoctor: Set<NotificationType>,
    val notificationsChatMessageFromClinic: Set<NotificationType>,
    val notificationsMedicament: Set<NotificationType>,
    val notificationsMarketingCampaign: Set<NotificationType>,
    val notificationsMarketingNews: Set<NotificationType>,
    val notificationsMarketingSurvey: Set<NotificationType>,
    val notificationsReview: Set<NotificationType>,
    val helpDeskAssigneeTeams: Set<HelpDeskAssigneeTeam>,
    val insuranceClinicsDestination: InsuranceClinicsDestination,
    val homeClinicChatWidgetDestination: HomeClinicChatWidgetDestination,
    val homeAppointmentDoctorWidgetDestination: HomeAppointmentDoctorWidgetDestination,
    val amplitudeApiKey: String,
    val insuranceDispatchCenterClinicId: Long?,
    val financeWidgetColorsPayments: String,
    val financeWidgetColorsReplenishment: String,
    val financeWidgetColorsHistory: String,
    val financeWidgetColorsStatements: String,
    val financeWidgetColorsCards: String,
    val welsaVioFilters: Set<WelsaVioFilters>,
    val defaultCityId: Long?,
    val insuranceClinicsShowContacts: Boolean?,
    val analyzesShowcaseTestPlaces: AnalyzesShowcaseTestPlace,
    val feedEventsShowAddress: Boolean?,
    val languages: Set<String>,
    val insuranceConnectShowChatButton: Boolean,
    val homeSelroTixWidgetDestination: HomeSelroTixWidgetDestination,
    val homeWidgetColorsCapitalpolisEcosystem: String,
    val homeWidgetColorsCapitalpolisOms: String,
    val insuranceConnectShowSkipButton: Boolean,
    val medicalCardIsTimeHidden: Boolean,
    val defaultPhonePrefix: String,
) {

    // Quick filters whose names match a configured clinic search filter, ignoring case.
    val clinicQuickFilters
        get() = ClinicQuickFilters.values().filter { filter ->
            welsaVioFilters.any { search ->
                search.name.lowercase() == filter.name.lowercase()
            }
        }.toSet()

    // A new NotificationsConfig is built on every read, so two reads give separate instances that
    // hold the same sets.
    val notifications
        get() = NotificationsConfig(
            notificationsNewMedicalData,
            notificationsEvent,
            notificationsChatMessageFromDoctor,
            notificationsChatMessageFromClinic,
            notificationsMedicament,
            notificationsMarketingCampaign,
            notificationsMarketingNews,
            notificationsMarketingSurvey,
            notificationsReview,
            notificationsMarketingLoyaltyProgram,
            notificationsNewSiteFeatures,
            notificationsDocumentsForSignature,
            notificationsFinance,
        )

    /**
     * Check search filters.
     * With [all], true only if every given filter is configured.
     * Otherwise true if any one of the given filters is configured.
     */
    fun hasWelsaVioFilters(vararg filter: WelsaVioFilters, all: Boolean): Boolean {
        // An empty filter list gives true when all is set and false when it is not. For example,
        // hasWelsaVioFilters(all = true) with no filters returns true.
        if (all) {
            // Stops at the first filter that is not configured.
            return filter.all { welsaVioFilters.contains(it) }
        }
        // Stops at the first filter that is configured.
        return filter.any { welsaVioFilters.contains(it) }
    }

    // Follows the same rule as hasWelsaVioFilters, but checks doctorSearchFilters.
    fun hasDoctorSearchFilters(vararg filter: DoctorSearchFilters, all: Boolean): Boolean {
        // With no filters passed, all = true returns true and all = false returns false.
        if (all) {
            return filter.all { doctorSearchFilters.contains(it) }
        }
        return filter.any { doctorSearchFilters.contains(it) }
    }

    // True if the item appears in the tab bar, the side menu or both. If both lists are empty, the
    // result is always false.
    fun hasMenuItem(item: ConfigMenuItem): Boolean {
        // Compares with ==, so the item's equals decides the match. The side menu is checked only
        // when the tab bar has no match.
        return menuTabBarMobile.any { it == item } ||
                menuSideMobile.any { it == item }
    }
}
