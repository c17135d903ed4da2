package me.ondoc.platform.config

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this class reflectively. Because every constructor parameter lacks a default, there
 * is no no-arg constructor, so Gson allocates the object without running the Kotlin constructor.
 * As a result the non-null checks on types such as String or List are never enforced. A key
 * missing from the JSON leaves that property null at runtime despite its non-null type, and a
 * missing Boolean leaves false.
 */
internal data class JsonConfig(
    @SerializedName("emcmos_status_color_silver")
    val emcmosStatusColorSilver: String,

    @SerializedName("emcmos_status_color_gold")
    val emcmosStatusColorGold: String,

    @SerializedName("emcmos_status_color_platinum")
    val emcmosStatusColorPlatinum: String,

    @SerializedName("patient_panel_url")
    val patientPanelUrl: String,

    private val menuTabBarMobile: List<ConfigMenuItem>,

    private val menuSideMobile: List<ConfigMenuItem>,

    @SerializedName("is_show_emc_infoblock")
    val isShowEmcInfoblock: Boolean,

    @SerializedName("is_show_faq")
    val isShowFaq: Boolean,

    @SerializedName("is_show_support")
    val isShowSupport: Boolean,

    @SerializedName("support_email_address")
    val supportEmailAddress: String,

    @SerializedName("is_show_auth_support")
    val isShowAuthSupport: Boolean,

    private val registrationMethods: Set<RegistrationMethod>,

    @SerializedName("is_telemed_registration")
    val isTelemedRegistration: Boolean,

    private val registrationSteps: Set<RegistrationSteps>,

    @SerializedName("profile_registration_step_required")
    val isProfileRegistrationStepRequired: Boolean,

    @SerializedName("home_widget_colors_doctors_online")
    val homeWidgetColorsSelroTix: String,

    @SerializedName("home_widget_colors_analysis_status")
    val homeWidgetColorsAnalysisStatus: String,

    @SerializedName("home_widget_colors_appointment_cabinet")
    val homeWidgetColorsAppointmentCabinet: String,

    @SerializedName("home_widget_colors_appointment_doctor")
    val homeWidgetColorsAppointmentDoctor: String,

    @SerializedName("home_widget_colors_call_ambulance")
    val homeWidgetColorsCallAmbulance: String,

    @SerializedName("home_widget_colors_campaigns")
    val homeWidgetColorsCampaigns: String,

    @SerializedName("home_widget_colors_medical_card")
    val homeWidgetColorsMedicalCard: String,

    @SerializedName("home_widget_colors_clinic_chat")
    val homeWidgetColorsClinicChat: String,

    @SerializedName("home_widget_colors_clinic_phone")
    val homeWidgetColorsClinicPhone: String,

    @SerializedName("home_widget_colors_clinic_program")
    val homeWidgetColorsClinicProgram: String,

    @SerializedName("home_widget_colors_doctor_on_duty")
    val homeWidgetColorsDoctorOnDuty: String,

    @SerializedName("home_widget_colors_events")
    val homeWidgetColorsEvents: String,

    @SerializedName("home_widget_colors_faq_how_to")
    val homeWidgetColorsFaqHowTo: String,

    @SerializedName("home_widget_colors_faq_medical_card")
    val homeWidgetColorsFaqMedicalCard: String,

    @SerializedName("home_widget_colors_finances")
    val homeWidgetColorsFinances: String,

    @SerializedName("home_widget_colors_house_call")
    val homeWidgetColorsDraneLio: String,

    @SerializedName("home_widget_colors_loyalty")
    val homeWidgetColorsLoyalty: String,

    @SerializedName("home_widget_colors_medicament_receptions")
    val homeWidgetColorsMedicamentReceptions: String,

    @SerializedName("home_widget_colors_operator_chat")
    val homeWidgetColorsOperatorChat: String,

    @SerializedName("home_widget_colors_personal_doctor")
    val homeWidgetColorsPersonalDoctor: String,

    @SerializedName("home_widget_colors_pharmacies")
    val homeWidgetColorsPharmacies: String,

    @SerializedName("home_widget_colors_results_rehabilitation")
    val homeWidgetColorsResultsRehabilitation: String,

    @SerializedName("home_widget_colors_treatment_plan")
    val homeWidgetColorsTreatmentPlan: String,

    @SerializedName("home_widget_colors_link_to_clinic")
    val homeWidgetColorsLinkToClinic: String,

    @SerializedName("home_widget_colors_fill_profile")
    val homeWidgetColorsFillProfile: String,

    @SerializedName("home_widget_colors_esia")
    val homeWidgetColorsEsia: String,

    @SerializedName("home_widget_colors_patient_form_link")
    val homeWidgetColorsPatientFormLink: String,

    @SerializedName("home_widget_colors_find_my_clinic")
    val homeWidgetColorsFindMyClinic: String,

    @SerializedName("home_widget_colors_support")
    val homeWidgetColorsSupport: String,

    @SerializedName("home_widget_colors_qr_code")
    val homeWidgetColorsQrCode: String,

    @SerializedName("home_widget_colors_opinion_event")
    val homeWidgetColorsOpinionEvent: String,

    @SerializedName("home_widget_colors_last_clinic")
    val homeWidgetColorsLastClinic: String,

    @SerializedName("home_widget_colors_last_doctor")
    val homeWidgetColorsLastDoctor: String,

    @SerializedName("home_widget_colors_appointment_deferred_payment_failed")
    val homeWidgetColorsAppointmentDeferredPaymentFailed: String,

    @SerializedName("home_widget_colors_vaccination")
    val homeWidgetColorsVaccination: String?,

    @SerializedName("home_widget_colors_pass_analyzes")
    val homeWidgetColorsPassAnalyzes: String,

    @SerializedName("home_widget_colors_sadkomed_analyzes")
    val homeWidgetColorsSadkomedAnalyzes: String,

    @SerializedName("is_online_doctors_enabled")
    val isOnlineDoctorsEnabled: Boolean,

    @SerializedName("home_doctors_telemed_enabled")
    val homeDoctorsTelemedEnabled: Boolean,

    private val healthPlaceholders: List<FeedPlaceholder>,

    @SerializedName("is_filter_by_customization_in_medical_card")
    val isFilterByCustomizationInMedicalCard: Boolean,

    @SerializedName("is_emcmos_garnezo_visibility_enabled")
    val isEmcmosGarnezoVisibilityEnabled: Boolean,

    @SerializedName("is_doctor_adding_enabled")
    val isDoctorAddingEnabled: Boolean,

    private val medicalCardTypes: Set<MedicalCardConfigTypes>,

    private val medicalCardTypesWithAddition: Set<MedicalCardConfigTypes>,

    private val medicalCardTypesWithComments: List<MedicalCardConfigTypes>,

    private val monitoringTypes: Set<MonitoringTypes>,

    @SerializedName("is_treatment_plan_adding_enabled")
    val isTreatmentPlanAddingEnabled: Boolean,

    @SerializedName("is_medicaments_adding_enabled")
    val isMedicamentsAddingEnabled: Boolean,

    @SerializedName("is_treatment_plan_comments_enabled")
    val isTreatmentPlanCommentsEnabled: Boolean,

    @SerializedName("is_medicaments_comments_enabled")
    val isMedicamentsCommentsEnabled: Boolean,

    @SerializedName("is_event_add_enabled")
    val isEventAddEnabled: Boolean,

    @SerializedName("is_event_cancel_enabled")
    val isEventCancelEnabled: Boolean,

    @SerializedName("is_add_to_calendar_enabled")
    val isAddToCalendarEnabled: Boolean,

    @SerializedName("is_appointment_survey_enabled")
    val isAppointmentSurveyEnabled: Boolean,

    @SerializedName("is_show_appointment_prices")
    val isShowAppointmentPrices: Boolean,

    @SerializedName("is_show_appointment_tags")
    val isShowAppointmentTags: Boolean,

    @SerializedName("is_show_appointment_in_garnezo")
    val isShowAppointmentInGarnezo: Boolean,

    @SerializedName("is_doctor_chat_enabled")
    val isDoctorChatEnabled: Boolean,

    @SerializedName("is_clinic_chat_enabled")
    val isClinicChatEnabled: Boolean,

    @SerializedName("hide_chat_block_clinic")
    val hideChatBlockClinic: Boolean,

    private val doctorQuickFilters: Set<DoctorSearchFilters>,

    private val doctorSortItems: Set<SearchSortType>,

    private val doctorSearchFilters: Set<DoctorSearchFilters>,

    @SerializedName("is_doctor_sharing_enabled")
    val isDoctorSharingEnabled: Boolean,

    @SerializedName("is_doctor_added_to_favorite_enabled")
    val isDoctorAddToFavoriteEnabled: Boolean,

    @SerializedName("is_doctor_review_enabled")
    val isDoctorReviewEnabled: Boolean,

    @SerializedName("is_show_company_instead_of_clinic")
    val isShowCompanyInsteadOfClinic: Boolean,

    @SerializedName("hide_options_in_clinic_detail")
    val isOnlyOneClinic: Boolean,

    @SerializedName("is_clinic_review_enabled")
    val isClinicReviewEnabled: Boolean,

    @SerializedName("is_clinic_sharing_enabled")
    val isClinicSharingEnabled: Boolean,

    @SerializedName("is_show_clinic_detail_map")
    val isShowClinicDetailMap: Boolean,

    @SerializedName("is_show_filials")
    val isShowFilials: Boolean,

    @SerializedName("is_clinic_added_to_favorite_enabled")
    val isClinicAddToFavoriteEnabled: Boolean,

    private val insuranceButtons: List<InsuranceButton>,

    @SerializedName("is_show_profile_barcode")
    val isShowProfileBarcode: Boolean,

    @SerializedName("is_fetch_profile_barcode")
    val isFetchProfileBarcode: Boolean,

    val profileAdditionalFields: List<ProfileAdditionalField>,

    private val notificationsNewMedicalData: Set<NotificationType>,

    private val notificationsEvent: Set<NotificationType>,

    private val notificationsChatMessageFromDoctor: Set<NotificationType>,

    private val notificationsChatMessageFromClinic: Set<NotificationType>,

    private val notificationsMedicament: Set<NotificationType>,

    private val notificationsMarketingCampaign: Set<NotificationType>,

    private val notificationsMarketingNews: Set<NotificationType>,

    private val notificationsMarketingSurvey: Set<NotificationType>,

    private val notificationsReview: Set<NotificationType>,

    private val notificationsMarketingLoyaltyProgram: Set<NotificationType>,

    private val notificationsNewSiteFeatures: Set<NotificationType>,

    private val notificationsDocumentsForSignature: Set<NotificationType>,

    private val notificationsFinance: Set<NotificationType>,

    private val helpDeskAssigneeTeams: Set<HelpDeskAssigneeTeam>,

    @SerializedName("show_auth_language_select")
    val showAuthLanguageSelect: Boolean,

    @SerializedName("order_medicaments_url")
    val orderMedicamentsUrl: String?,

    @SerializedName("insurance_clinics")
    val insuranceClinicsDestination: InsuranceClinicsDestination,

    @SerializedName("home_clinic_chat_destination")
    val homeClinicChatWidgetDestination: HomeClinicChatWidgetDestination,

    @SerializedName("home_appointment_doctor_destination")
    val homeAppointmentDoctorWidgetDestination: HomeAppointmentDoctorWidgetDestination,

    @SerializedName("show_not_connected_clinic_phone")
    val showNotConnectedClinicPhone: Boolean,

    @SerializedName("patient_form_url")
    val patientFormUrl: String?,

    @SerializedName("amplitude_api_key")
    val amplitudeApiKey: String?,

    @SerializedName("insurance_dispatch_center_clinic_id")
    val insuranceDispatchCenterClinicId: Long?,

    @SerializedName("work_area_map_url")
    val workAreaMapUrl: String?,

    @SerializedName("home_widget_colors_finance_payments")
    val financeWidgetColorsPayments: String?,

    @SerializedName("home_widget_colors_finance_replenishment")
    val financeWidgetColorsReplenishment: String?,

    @SerializedName("home_widget_colors_finance_history")
    val financeWidgetColorsHistory: String?,

    @SerializedName("home_widget_colors_finance_statements")
    val financeWidgetColorsStatements: String?,

    @SerializedName("home_widget_colors_finance_cards")
    val financeWidgetColorsCards: String?,

    @SerializedName("is_clinic_adding_enabled")
    val isClinicAddingEnabled: Boolean,

    private val welsaVioFilters: Set<WelsaVioFilters>,

    @SerializedName("support_shows_feedback_form")
    val supportShowsFeedbackForm: Boolean,

    @SerializedName("default_city_id")
    val defaultCityId: Long?,

    @SerializedName("insurance_clinics_show_contacts")
    val insuranceClinicsShowContacts: Boolean?,

    @SerializedName("show_analyzes_showcase_in_clinic")
    val showAnalyzesShowcaseInClinic: Boolean?,

    @SerializedName("analyzes_showcase_test_places")
    val analyzesShowcaseTestPlaces: AnalyzesShowcaseTestPlace?,

    @SerializedName("payment_spb_default")
    val paymentSpbDefault: Boolean?,

    @SerializedName("feed_events_show_address")
    val feedEventsShowAddress: Boolean?,

    @SerializedName("is_infoclinica_loyalty_details_enabled")
    val isInfoclinicaLoyaltyDetailsEnabled: Boolean,

    private val languages: Set<String>,

    @SerializedName("show_only_allowed_registration_methods")
    val showOnlyAllowedRegistrationMethods: Boolean,

    @SerializedName("show_vpn_warning")
    val showVpnWarning: Boolean,

    @SerializedName("insurance_connect_show_chat_button")
    val insuranceConnectShowChatButton: Boolean,

    @SerializedName("home_doctors_online_destination")
    val homeSelroTixWidgetDestination: HomeSelroTixWidgetDestination,

    @SerializedName("is_edna_chat_enabled")
    val isEdnaChatEnabled: Boolean,

    @SerializedName("is_doctor_social_sharing_enabled")
    val isDoctorSocialSharingEnabled: Boolean,

    @SerializedName("biological_sex_required_in_profile")
    val isBiologicalSexRequiredInProfile: Boolean,

    @SerializedName("telemed_widget_site_url")
    private val telemedWidgetSiteUrl: String,

    @SerializedName("home_widget_colors_capitalpolis_ecosystem")
    val homeWidgetColorsCapitalpolisEcosystem: String,

    @SerializedName("home_widget_colors_capitalpolis_oms")
    val homeWidgetColorsCapitalpolisOms: String,

    @SerializedName("insurance_connect_show_skip_button")
    val insuranceConnectShowSkipButton: Boolean,

    @SerializedName("insurance_registration_step_required")
    val isInsuranceRegistrationStepRequired: Boolean,

    @SerializedName("medical_card_is_time_hidden")
    val medicalCardIsTimeHidden: Boolean,

    @SerializedName("is_appointment_waiting_list_enabled")
    val isAppointmentWaitingListEnabled: Boolean,

    @SerializedName("is_pin_code_required")
    val isPinCodeRequired: Boolean,

    @SerializedName("default_phone_prefix")
    val defaultPhonePrefix: String
)
