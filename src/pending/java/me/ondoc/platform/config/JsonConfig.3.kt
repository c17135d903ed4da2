package me.ondoc.platform.config

/**
 * Stored settings for the emcmos status colours, the menus, registration, the home widget
 * colours, the medical card and doctor and clinic options, and notification types.
 */
data class JsonConfig(
    val emcmosStatusColorSilver: String,
    val emcmosStatusColorGold: String,
    val emcmosStatusColorPlatinum: String,
    val patientPanelUrl: String,

    val menuTabBarMobile: List<ConfigMenuItem>,
    val menuSideMobile: List<ConfigMenuItem>,

    val isShowEmcInfoblock: Boolean,

    val isShowFaq: Boolean,
    val isShowSupport: Boolean,
    val supportEmailAddress: String,
    val isShowAuthSupport: Boolean,

    val registrationMethods: Set<RegistrationMethod>,
    val isTelemedRegistration: Boolean,
    val registrationSteps: Set<RegistrationSteps>,
    val isProfileRegistrationStepRequired : Boolean,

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

    val isOnlineDoctorsEnabled: Boolean,
    val homeDoctorsTelemedEnabled: Boolean,

    val healthPlaceholders: List<FeedPlaceholder>,

    val isFilterByCustomizationInMedicalCard: Boolean,
    val isEmcmosGarnezoVisibilityEnabled: Boolean,
    val isDoctorAddingEnabled: Boolean,
    val medicalCardTypes: Set<MedicalCardConfigTypes>,
    val medicalCardTypesWithAddition: Set<MedicalCardConfigTypes>,
    val medicalCardTypesWithComments: List<MedicalCardConfigTypes>,
    val monitoringTypes: Set<MonitoringTypes>,

    val isTreatmentPlanAddingEnabled: Boolean,
    val isMedicamentsAddingEnabled: Boolean,
    val isTreatmentPlanCommentsEnabled: Boolean,
    val isMedicamentsCommentsEnabled: Boolean,

    val isEventAddEnabled: Boolean,
    val isEventCancelEnabled: Boolean,
    val isAddToCalendarEnabled: Boolean,
    val isAppointmentSurveyEnabled: Boolean,
    val isShowAppointmentPrices: Boolean,
    val isShowAppointmentTags: Boolean,
    val isShowAppointmentInGarnezo: Boolean,

    val isDoctorChatEnabled: Boolean,
    val isClinicChatEnabled: Boolean,
    val hideChatBlockClinic: Boolean,

    val doctorQuickFilters: Set<DoctorSearchFilters>,
    val doctorSortItems: Set<SearchSortType>,
    val doctorSearchFilters: Set<DoctorSearchFilters>,
    val isDoctorSharingEnabled: Boolean,
    val isDoctorAddToFavoriteEnabled: Boolean,
    val isDoctorReviewEnabled: Boolean,

    val isShowCompanyInsteadOfClinic: Boolean,
    val isOnlyOneClinic: Boolean,
    val isClinicReviewEnabled: Boolean,
    val isClinicSharingEnabled: Boolean,
    val isShowClinicDetailMap: Boolean,
    val isShowFilials: Boolean,
    val isClinicAddToFavoriteEnabled: Boolean,

    val insuranceButtons: List<InsuranceButton>,

    val isShowProfileBarcode: Boolean,
    val isFetchProfileBarcode: Boolean,
    val notificationsEvent: Set<NotificationType>,
)
