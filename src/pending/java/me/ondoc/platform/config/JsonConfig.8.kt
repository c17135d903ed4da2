package me.ondoc.platform.config

/**
 * Feature flags, widget colors and menu and filter sets for the patient app, each with a default
 * used when no value is supplied. Every property is private, so callers read flags through the
 * accessor functions below. Colors are "#RRGGBB" strings in mixed letter case, so compare them
 * case-insensitively or parse them rather than matching text. homeWidgetColorsVaccination is the
 * only widget color that is nullable, and it defaults to null instead of a hex value.
 */
data class JsonConfig(
    private val emcmosStatusColorSilver: String = "#c5c5c5",
    private val emcmosStatusColorGold: String = "#A9926D",
    private val emcmosStatusColorPlatinum: String = "#303F9F",
    private val patientPanelUrl: String = "",
    private val menuTabBarMobile: List<ConfigMenuItem> = emptyList(),
    private val menuSideMobile: List<ConfigMenuItem> = emptyList(),
    private val isShowEmcInfoblock: Boolean = true,
    private val isShowFaq: Boolean = true,
    private val isShowSupport: Boolean = true,
    private val supportEmailAddress: String = "",
    private val isShowAuthSupport: Boolean = false,
    private val registrationMethods: Set<RegistrationMethod> = setOf(RegistrationMethod.EMAIL),
    private val isTelemedRegistration: Boolean = true,
    private val registrationSteps: Set<RegistrationSteps> = setOf(
        RegistrationSteps.MAIN,
        RegistrationSteps.COMPLETE
    ),
    private val isProfileRegistrationStepRequired: Boolean = true,
    private val homeWidgetColorsSelroTix: String = "#b7c9cf",
    private val homeWidgetColorsAnalysisStatus: String = "#bdb2b9",
    private val homeWidgetColorsAppointmentCabinet: String = "#c4aeb0",
    private val homeWidgetColorsAppointmentDoctor: String = "#ccafbe",
    private val homeWidgetColorsCallAmbulance: String = "#d7aeb1",
    private val homeWidgetColorsCampaigns: String = "#d7b6a5",
    private val homeWidgetColorsMedicalCard: String = "#d7c1b0",
    private val homeWidgetColorsClinicChat: String = "#d7b1cc",
    private val homeWidgetColorsClinicPhone: String = "#eee5f8",
    private val homeWidgetColorsClinicProgram: String = "#a1bcab",
    private val homeWidgetColorsDoctorOnDuty: String = "#c2b9c6",
    private val homeWidgetColorsEvents: String = "#c2bab4",
    private val homeWidgetColorsFaqHowTo: String = "#b9adb7",
    private val homeWidgetColorsFaqMedicalCard: String = "#b9aba2",
    private val homeWidgetColorsFinances: String = "#b9b5b0",
    private val homeWidgetColorsDraneLio: String = "#9eb6c7",
    private val homeWidgetColorsLoyalty: String = "#b8a3b7",
    private val homeWidgetColorsMedicamentReceptions: String = "#a7b5c9",
    private val homeWidgetColorsOperatorChat: String = "#b7b1a3",
    private val homeWidgetColorsPersonalDoctor: String = "#d0afba",
    private val homeWidgetColorsPharmacies: String = "#aebb9e",
    private val homeWidgetColorsResultsRehabilitation: String = "#abb7c7",
    private val homeWidgetColorsTreatmentPlan: String = "#bc9e80",
    private val homeWidgetColorsLinkToClinic: String = "#c1865d",
    private val homeWidgetColorsFillProfile: String = "#9fbcb9",
    private val homeWidgetColorsEsia: String = "#76A3CF",
    private val homeWidgetColorsPatientFormLink: String = "#ADE1BC",
    private val homeWidgetColorsFindMyClinic: String = "#D4B046",
    private val homeWidgetColorsSupport: String = "#b7c9cf",
    private val homeWidgetColorsQrCode: String = "#bc9e80",
    private val homeWidgetColorsOpinionEvent: String = "#b9b5b0",
    private val homeWidgetColorsLastClinic: String = "#b9b5b0",
    private val homeWidgetColorsLastDoctor: String = "#b9b5b0",
    private val homeWidgetColorsAppointmentDeferredPaymentFailed: String = "#9eb6c7",
    private val homeWidgetColorsVaccination: String? = null,
    private val homeWidgetColorsPassAnalyzes: String = "#a1bcab",
    private val homeWidgetColorsSadkomedAnalyzes: String = "#e9dfd3",
    private val isOnlineDoctorsEnabled: Boolean = false,
    private val homeDoctorsTelemedEnabled: Boolean = false,
    private val healthPlaceholders: List<FeedPlaceholder> = emptyList(),
    private val isFilterByCustomizationInMedicalCard: Boolean = false,
    private val isEmcmosGarnezoVisibilityEnabled: Boolean = true,
    private val isDoctorAddingEnabled: Boolean = true,
    private val medicalCardTypes: Set<MedicalCardConfigTypes> = emptySet(),
    private val medicalCardTypesWithAddition: Set<MedicalCardConfigTypes> = emptySet(),
    private val medicalCardTypesWithComments: List<MedicalCardConfigTypes> = emptyList(),
    private val monitoringTypes: Set<MonitoringTypes> = emptySet(),
    private val isTreatmentPlanAddingEnabled: Boolean = true,
    private val isMedicamentsAddingEnabled: Boolean = true,
    private val isTreatmentPlanCommentsEnabled: Boolean = true,
    private val isMedicamentsCommentsEnabled: Boolean = true,
    private val isEventAddEnabled: Boolean = false,
    private val isEventCancelEnabled: Boolean = false,
    private val isAddToCalendarEnabled: Boolean = true,
    private val isAppointmentSurveyEnabled: Boolean = false,
    private val isShowAppointmentPrices: Boolean = true,
    private val isShowAppointmentTags: Boolean = true,
    private val isShowAppointmentInGarnezo: Boolean = true,
    private val isDoctorChatEnabled: Boolean = true,
    private val isClinicChatEnabled: Boolean = true,
    private val hideChatBlockClinic: Boolean = false,
    private val doctorQuickFilters: Set<DoctorSearchFilters> = setOf(
        DoctorSearchFilters.SPECIALIZATION,
        DoctorSearchFilters.SPECIALIZATION,
        DoctorSearchFilters.GENDER,
        DoctorSearchFilters.AGE,
    ),
    private val doctorSortItems: Set<SearchSortType> =
        setOf(
            SearchSortType.RATING, SearchSortType.ORDERS, SearchSortType.RATING_AND_ORDERS,
            SearchSortType.PRICE_UP, SearchSortType.PRICE_DOWN
        ),
    private val doctorSearchFilters: Set<DoctorSearchFilters> = setOf(
        DoctorSearchFilters.AGE,
        DoctorSearchFilters.GENDER,
        DoctorSearchFilters.EXPERIENCE_YEAR,
        DoctorSearchFilters.CATEGORY
    ),
    private val isDoctorSharingEnabled: Boolean = false,
    private val isDoctorAddToFavoriteEnabled: Boolean = true,
    private val isDoctorReviewEnabled: Boolean = true,
    private val isShowCompanyInsteadOfClinic: Boolean = false,
    private val isOnlyOneClinic: Boolean = false,
    private val isClinicReviewEnabled: Boolean = true,
    private val isClinicSharingEnabled: Boolean = false,
    private val isShowClinicDetailMap: Boolean = true,
    private val isShowFilials: Boolean = false,
    private val isClinicAddToFavoriteEnabled: Boolean = true,
    private val insuranceButtons: List<InsuranceButton> = emptyList(),
    private val isShowProfileBarcode: Boolean = false,
    private val isFetchProfileBarcode: Boolean = false,
    private val notificationsEvent: Set<NotificationType> = emptySet(),
) {

    // The generated equals compares the primary-constructor properties, so any value mixed in here
    // must be one that equal instances share. Otherwise two equal configs could produce different
    // hashes and be lost in hashed collections. Reordering these lines changes the numbers
    // produced but not which configs count as equal.
    override fun hashCode(): Int {
        // The hash is seeded with the first field's hash and has no extra starting constant. Each
        // later line computes 31 * result + fieldHash, and Int overflow wraps silently, which is
        // fine for hashing. For example, a seed of 1 followed by a true Boolean (hash 1231 on the
        // JVM) gives 31 * 1 + 1231 = 1262, and a false Boolean hashes to 1237.
        var result = emcmosStatusColorSilver.hashCode()
        result = 31 * result + emcmosStatusColorGold.hashCode()
        result = 31 * result + emcmosStatusColorPlatinum.hashCode()
        result = 31 * result + patientPanelUrl.hashCode()
        // List hashes depend on element order, so the same menu items in a different order give a
        // different hash, and the generated equals treats those lists as unequal.
        result = 31 * result + menuTabBarMobile.hashCode()
        result = 31 * result + menuSideMobile.hashCode()
        result = 31 * result + isShowEmcInfoblock.hashCode()
        result = 31 * result + isShowFaq.hashCode()
        result = 31 * result + isShowSupport.hashCode()
        result = 31 * result + supportEmailAddress.hashCode()
        result = 31 * result + isShowAuthSupport.hashCode()
        // Set hashes are the sum of their element hashes, so the order in which registration
        // methods are listed affects neither the hash nor equality.
        result = 31 * result + registrationMethods.hashCode()
        result = 31 * result + isTelemedRegistration.hashCode()
        result = 31 * result + registrationSteps.hashCode()
        result = 31 * result + isProfileRegistrationStepRequired.hashCode()
        result = 31 * result + homeWidgetColorsSelroTix.hashCode()
        result = 31 * result + homeWidgetColorsAnalysisStatus.hashCode()
        result = 31 * result + homeWidgetColorsAppointmentCabinet.hashCode()
        result = 31 * result + homeWidgetColorsAppointmentDoctor.hashCode()
        result = 31 * result + homeWidgetColorsCallAmbulance.hashCode()
        result = 31 * result + homeWidgetColorsCampaigns.hashCode()
        result = 31 * result + homeWidgetColorsMedicalCard.hashCode()
        result = 31 * result + homeWidgetColorsClinicChat.hashCode()
        result = 31 * result + homeWidgetColorsClinicPhone.hashCode()
        result = 31 * result + homeWidgetColorsClinicProgram.hashCode()
        result = 31 * result + homeWidgetColorsDoctorOnDuty.hashCode()
        result = 31 * result + homeWidgetColorsEvents.hashCode()
        result = 31 * result + homeWidgetColorsFaqHowTo.hashCode()
        result = 31 * result + homeWidgetColorsFaqMedicalCard.hashCode()
        result = 31 * result + homeWidgetColorsFinances.hashCode()
        result = 31 * result + homeWidgetColorsDraneLio.hashCode()
        result = 31 * result + homeWidgetColorsLoyalty.hashCode()
        result = 31 * result + homeWidgetColorsMedicamentReceptions.hashCode()
        result = 31 * result + homeWidgetColorsOperatorChat.hashCode()
        result = 31 * result + homeWidgetColorsPersonalDoctor.hashCode()
        result = 31 * result + homeWidgetColorsPharmacies.hashCode()
        result = 31 * result + homeWidgetColorsResultsRehabilitation.hashCode()
        result = 31 * result + homeWidgetColorsTreatmentPlan.hashCode()
        result = 31 * result + homeWidgetColorsLinkToClinic.hashCode()
        result = 31 * result + homeWidgetColorsFillProfile.hashCode()
        result = 31 * result + homeWidgetColorsEsia.hashCode()
        result = 31 * result + homeWidgetColorsPatientFormLink.hashCode()
        result = 31 * result + homeWidgetColorsFindMyClinic.hashCode()
        result = 31 * result + homeWidgetColorsSupport.hashCode()
        result = 31 * result + homeWidgetColorsQrCode.hashCode()
        result = 31 * result + homeWidgetColorsOpinionEvent.hashCode()
        result = 31 * result + homeWidgetColorsLastClinic.hashCode()
        result = 31 * result + homeWidgetColorsLastDoctor.hashCode()
        result = 31 * result + homeWidgetColorsAppointmentDeferredPaymentFailed.hashCode()
        // A null color contributes 0, so the chain keeps going instead of throwing on the nullable
        // field.
        result = 31 * result + (homeWidgetColorsVaccination?.hashCode() ?: 0)
        result = 31 * result + homeWidgetColorsPassAnalyzes.hashCode()
        result = 31 * result + homeWidgetColorsSadkomedAnalyzes.hashCode()
        result = 31 * result + isOnlineDoctorsEnabled.hashCode()
        result = 31 * result + homeDoctorsTelemedEnabled.hashCode()
        result = 31 * result + healthPlaceholders.hashCode()
        result = 31 * result + isFilterByCustomizationInMedicalCard.hashCode()
        result = 31 * result + isEmcmosGarnezoVisibilityEnabled.hashCode()
        result = 31 * result + isDoctorAddingEnabled.hashCode()
        // medicalCardTypes and medicalCardTypesWithAddition are Sets and ignore order.
        // medicalCardTypesWithComments, two lines below, is a List and does not. Two configs that
        // name the same comment types in a different order are therefore unequal and usually hash
        // differently.
        result = 31 * result + medicalCardTypes.hashCode()
        result = 31 * result + medicalCardTypesWithAddition.hashCode()
        result = 31 * result + medicalCardTypesWithComments.hashCode()
        result = 31 * result + monitoringTypes.hashCode()
        result = 31 * result + isTreatmentPlanAddingEnabled.hashCode()
        result = 31 * result + isMedicamentsAddingEnabled.hashCode()
        result = 31 * result + isTreatmentPlanCommentsEnabled.hashCode()
        result = 31 * result + isMedicamentsCommentsEnabled.hashCode()
        result = 31 * result + isEventAddEnabled.hashCode()
        result = 31 * result + isEventCancelEnabled.hashCode()
        result = 31 * result + isAddToCalendarEnabled.hashCode()
        result = 31 * result + isAppointmentSurveyEnabled.hashCode()
        result = 31 * result + isShowAppointmentPrices.hashCode()
        result = 31 * result + isShowAppointmentTags.hashCode()
        result = 31 * result + isShowAppointmentInGarnezo.hashCode()
        result = 31 * result + isDoctorChatEnabled.hashCode()
        result = 31 * result + isClinicChatEnabled.hashCode()
        result = 31 * result + hideChatBlockClinic.hashCode()
        // These are order-insensitive Sets, so reordering filters or sort items in the config
        // leaves the hash and equality unchanged.
        result = 31 * result + doctorQuickFilters.hashCode()
        result = 31 * result + doctorSortItems.hashCode()
        result = 31 * result + doctorSearchFilters.hashCode()
        result = 31 * result + isDoctorSharingEnabled.hashCode()
        result = 31 * result + isDoctorAddToFavoriteEnabled.hashCode()
        result = 31 * result + isDoctorReviewEnabled.hashCode()
        result = 31 * result + isShowCompanyInsteadOfClinic.hashCode()
        result = 31 * result + isOnlyOneClinic.hashCode()
        result = 31 * result + isClinicReviewEnabled.hashCode()
        result = 31 * result + isClinicSharingEnabled.hashCode()
        result = 31 * result + isShowClinicDetailMap.hashCode()
        result = 31 * result + isShowFilials.hashCode()
        result = 31 * result + isClinicAddToFavoriteEnabled.hashCode()
        result = 31 * result + insuranceButtons.hashCode()
        result = 31 * result + isShowProfileBarcode.hashCode()
        result = 31 * result + isFetchProfileBarcode.hashCode()
        result = 31 * result + profileAdditionalFields.hashCode()
        result = 31 * result + notificationsNewMedicalData.hashCode()
        result = 31 * result + notificationsEvent.hashCode()
        result = 31 * result + notificationsChatMessageFromDoctor.hashCode()
        result = 31 * result + notificationsChatMessageFromClinic.hashCode()
        result = 31 * result + notificationsMedicament.hashCode()
        result = 31 * result + notificationsMarketingCampaign.hashCode()
        result = 31 * result + notificationsMarketingNews.hashCode()
        result = 31 * result + notificationsMarketingSurvey.hashCode()
        result = 31 * result + notificationsReview.hashCode()
        result = 31 * result + notificationsMarketingLoyaltyProgram.hashCode()
        result = 31 * result + notificationsNewSiteFeatures.hashCode()
        result = 31 * result + notificationsDocumentsForSignature.hashCode()
        result = 31 * result + notificationsFinance.hashCode()
        result = 31 * result + helpDeskAssigneeTeams.hashCode()
        result = 31 * result + showAuthLanguageSelect.hashCode()
        // Nullable values fold in as 0 when null, so an absent value and a value whose hash
        // happens to be 0 cannot be told apart here. equals still separates them.
        result = 31 * result + (orderMedicamentsUrl?.hashCode() ?: 0)
        result = 31 * result + insuranceClinicsDestination.hashCode()
        result = 31 * result + homeClinicChatWidgetDestination.hashCode()
        result = 31 * result + homeAppointmentDoctorWidgetDestination.hashCode()
        result = 31 * result + showNotConnectedClinicPhone.hashCode()
        result = 31 * result + (patientFormUrl?.hashCode() ?: 0)
        result = 31 * result + (amplitudeApiKey?.hashCode() ?: 0)
        result = 31 * result + (insuranceDispatchCenterClinicId?.hashCode() ?: 0)
        result = 31 * result + (workAreaMapUrl?.hashCode() ?: 0)
        result = 31 * result + (financeWidgetColorsPayments?.hashCode() ?: 0)
        result = 31 * result + (financeWidgetColorsReplenishment?.hashCode() ?: 0)
        result = 31 * result + (financeWidgetColorsHistory?.hashCode() ?: 0)
        result = 31 * result + (financeWidgetColorsStatements?.hashCode() ?: 0)
        result = 31 * result + (financeWidgetColorsCards?.hashCode() ?: 0)
        result = 31 * result + isClinicAddingEnabled.hashCode()
        result = 31 * result + welsaVioFilters.hashCode()
        result = 31 * result + supportShowsFeedbackForm.hashCode()
        result = 31 * result + (defaultCityId?.hashCode() ?: 0)
        result = 31 * result + (insuranceClinicsShowContacts?.hashCode() ?: 0)
        result = 31 * result + (showAnalyzesShowcaseInClinic?.hashCode() ?: 0)
        result = 31 * result + (analyzesShowcaseTestPlaces?.hashCode() ?: 0)
        result = 31 * result + (paymentSpbDefault?.hashCode() ?: 0)
        result = 31 * result + (feedEventsShowAddress?.hashCode() ?: 0)
        result = 31 * result + isInfoclinicaLoyaltyDetailsEnabled.hashCode()
        result = 31 * result + languages.hashCode()
        result = 31 * result + showOnlyAllowedRegistrationMethods.hashCode()
        result = 31 * result + showVpnWarning.hashCode()
        result = 31 * result + insuranceConnectShowChatButton.hashCode()
        result = 31 * result + homeSelroTixWidgetDestination.hashCode()
        result = 31 * result + isEdnaChatEnabled.hashCode()
        result = 31 * result + isDoctorSocialSharingEnabled.hashCode()
        result = 31 * result + isBiologicalSexRequiredInProfile.hashCode()
        result = 31 * result + telemedWidgetSiteUrl.hashCode()
        result = 31 * result + homeWidgetColorsCapitalpolisEcosystem.hashCode()
        result = 31 * result + homeWidgetColorsCapitalpolisOms.hashCode()
        result = 31 * result + insuranceConnectShowSkipButton.hashCode()
        result = 31 * result + isInsuranceRegistrationStepRequired.hashCode()
        result = 31 * result + medicalCardIsTimeHidden.hashCode()
        result = 31 * result + isAppointmentWaitingListEnabled.hashCode()
        result = 31 * result + isPinCodeRequired.hashCode()
        result = 31 * result + defaultPhonePrefix.hashCode()
        return result
    }

    // Visibility is plain membership. With the default empty list no insurance button is visible,
    // and listing a button more than once has no extra effect.
    fun isInsuranceButtonVisible(button: InsuranceButton): Boolean = insuranceButtons.contains(button)

    // Reports only the online-doctors flag. Use isSelroTixBlockAvailable when the home
    // telemed flag should also count.
    fun isOnlineDoctorsEnabled(): Boolean {
        return isOnlineDoctorsEnabled
    }

    // The block is shown if either flag is set. With the defaults (both false) it is hidden.
    // homeDoctorsTelemedEnabled = true and isOnlineDoctorsEnabled = false gives true.
    fun isSelroTixBlockAvailable(): Boolean {
        return homeDoctorsTelemedEnabled || isOnlineDoctorsEnabled
    }

    // Defaults to true, so doctor adding stays on unless the config turns it off.
    fun isDoctorAddingEnabled(): Boolean {
        return isDoctorAddingEnabled
    }

    // Defaults to true.
    fun isEmcmosGarnezoVisibilityEnabled(): Boolean {
        return isEmcmosGarnezoVisibilityEnabled
    }

    // Adding and commenting for treatment plans and medicaments are four independent flags, all
    // defaulting to true. Turning off adding does not turn off comments.
    fun isTreatmentPlanAddingEnabled(): Boolean {
        return isTreatmentPlanAddingEnabled
    }

    fun isFilterByCustomizationInMedicalCard(): Boolean {
        return isFilterByCustomizationInMedicalCard
    }

    fun isTreatmentPlanCommentsEnabled(): Boolean {
        return isTreatmentPlanCommentsEnabled
    }

    fun isMedicamentsAddingEnabled(): Boolean {
        return isMedicamentsAddingEnabled
    }

    fun isMedicamentsCommentsEnabled(): Boolean {
        return isMedicamentsCommentsEnabled
    }

    // Event adding and cancelling both default to false, unlike most flags here, so they stay off
    // unless the config sets them.
    fun isEventAddEnabled(): Boolean {
        return isEventAddEnabled
    }

    fun isEventCancelEnabled(): Boolean {
        return isEventCancelEnabled
    }

    fun isAddToCalendarEnabled(): Boolean {
        return isAddToCalendarEnabled
    }

    // Defaults to false.
    fun isAppointmentSurveyEnabled(): Boolean {
        return isAppointmentSurveyEnabled
    }

    fun isShowAppointmentPrices(): Boolean {
        return isShowAppointmentPrices
    }

    fun isShowAppointmentTags(): Boolean {
        return isShowAppointmentTags
    }

    fun isShowAppointmentInGarnezo(): Boolean {
        return isShowAppointmentInGarnezo
    }

    // Defaults to false.
    fun isOnlyOneClinic(): Boolean {
        return isOnlyOneClinic
    }

    // Doctor chat and clinic chat are separate flags, both defaulting to true. hideChatBlockClinic
    // is a third, independent setting and is not consulted here.
    fun isDoctorChatEnabled(): Boolean = isDoctorChatEnabled

    fun isClinicChatEnabled(): Boolean = isClinicChatEnabled

    // Sharing for doctors and clinics defaults to false, while favorites and reviews for both
    // default to true.
    fun isDoctorSharingEnabled(): Boolean = isDoctorSharingEnabled

    fun isShowCompanyInsteadOfClinic(): Boolean = isShowCompanyInsteadOfClinic

    fun isClinicReviewEnabled(): Boolean = isClinicReviewEnabled

    fun isClinicSharingEnabled(): Boolean = isClinicSharingEnabled

    fun isDoctorAddToFavoriteEnabled(): Boolean = isDoctorAddToFavoriteEnabled

    fun isDoctorReviewEnabled(): Boolean = isDoctorReviewEnabled

    fun isShowClinicDetailMap(): Boolean = isShowClinicDetailMap

    // Defaults to false.
    fun isShowFilials(): Boolean = isShowFilials

    fun isClinicAddToFavoriteEnabled(): Boolean = isClinicAddToFavoriteEnabled

    fun isShowFaq(): Boolean = isShowFaq

    fun isShowEmcInfoblock(): Boolean = isShowEmcInfoblock

    // isShowSupport (default true) and isShowAuthSupport (default false) are independent, so
    // support can be shown in the app but not on the auth screens.
    fun isShowSupport() : Boolean = isShowSupport

    fun isShowAuthSupport(): Boolean = isShowAuthSupport

    // Defaults to true.
    fun isTelemedRegistration() : Boolean = isTelemedRegistration

    // Defaults to true. It is independent of registrationSteps, which by default holds only MAIN
    // and COMPLETE.
    fun isProfileRegistrationStepRequired(): Boolean = isProfileRegistrationStepRequired

    // Showing and fetching the profile barcode are separate flags, both defaulting to false.
    // Either one can be enabled without the other.
    fun isShowProfileBarcode() : Boolean = isShowProfileBarcode

    fun isFetchProfileBarcode() : Boolean = isFetchProfileBarcode

    fun isAppointmentWaitingListEnabled(): Boolean = isAppointmentWaitingListEnabled

    fun isBiologicalSexRequiredInProfile(): Boolean = isBiologicalSexRequiredInProfile

    fun isClinicAddingEnabled(): Boolean = isClinicAddingEnabled

    fun isDoctorSocialSharingEnabled(): Boolean = isDoctorSocialSharingEnabled

    fun isEdnaChatEnabled(): Boolean = isEdnaChatEnabled

    fun isInfoclinicaLoyaltyDetailsEnabled(): Boolean = isInfoclinicaLoyaltyDetailsEnabled

    fun isInsuranceRegistrationStepRequired(): Boolean = isInsuranceRegistrationStepRequired

    fun isPinCodeRequired(): Boolean = isPinCodeRequired
}
