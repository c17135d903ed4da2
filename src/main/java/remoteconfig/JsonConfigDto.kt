package remoteconfig

import com.google.gson.annotations.SerializedName
import me.ondoc.platform.config.AnalyzesShowcaseTestPlace
import me.ondoc.platform.config.ConfigMenuItem
import me.ondoc.platform.config.DoctorSearchFilters
import me.ondoc.platform.config.FeedPlaceholder
import me.ondoc.platform.config.HelpDeskAssigneeTeam
import me.ondoc.platform.config.HomeAppointmentDoctorWidgetDestination
import me.ondoc.platform.config.HomeClinicChatWidgetDestination
import me.ondoc.platform.config.InsuranceButton
import me.ondoc.platform.config.InsuranceClinicsDestination
import me.ondoc.platform.config.MedicalCardConfigTypes
import me.ondoc.platform.config.MonitoringTypes
import me.ondoc.platform.config.NotificationType
import me.ondoc.platform.config.ProfileAdditionalField
import me.ondoc.platform.config.RegistrationMethod
import me.ondoc.platform.config.RegistrationSteps
import me.ondoc.platform.config.SearchSortType
import me.ondoc.platform.config.WelsaVioFilters

/**
 * The app configuration as the server sends it, read by Gson; JsonConfigDto.asDomainModel turns it
 * into JsonConfig. Every field is nullable: a key the server leaves out stays null and is taken
 * from the fallback config. Lists are read as lists whatever the domain collection is, and Gson
 * reads an enum value it does not know as null, which the mapping drops.
 */
data class JsonConfigDto(
    @SerializedName("emcmos_status_color_silver")
    val emcmosStatusColorSilver: String? = null,
    @SerializedName("emcmos_status_color_gold")
    val emcmosStatusColorGold: String? = null,
    @SerializedName("emcmos_status_color_platinum")
    val emcmosStatusColorPlatinum: String? = null,
    @SerializedName("patient_panel_url")
    val patientPanelUrl: String? = null,
    val menuTabBarMobile: List<ConfigMenuItem?>? = null,
    val menuSideMobile: List<ConfigMenuItem?>? = null,
    @SerializedName("is_show_emc_infoblock")
    val isShowEmcInfoblock: Boolean? = null,
    @SerializedName("is_show_faq")
    val isShowFaq: Boolean? = null,
    @SerializedName("is_show_support")
    val isShowSupport: Boolean? = null,
    @SerializedName("support_email_address")
    val supportEmailAddress: String? = null,
    @SerializedName("is_show_auth_support")
    val isShowAuthSupport: Boolean? = null,
    val registrationMethods: List<RegistrationMethod?>? = null,
    @SerializedName("is_telemed_registration")
    val isTelemedRegistration: Boolean? = null,
    val registrationSteps: List<RegistrationSteps?>? = null,
    @SerializedName("profile_registration_step_required")
    val isProfileRegistrationStepRequired: Boolean? = null,
    @SerializedName("home_widget_colors_doctors_online")
    val homeWidgetColorsSelroTix: String? = null,
    @SerializedName("home_widget_colors_analysis_status")
    val homeWidgetColorsAnalysisStatus: String? = null,
    @SerializedName("home_widget_colors_appointment_cabinet")
    val homeWidgetColorsAppointmentCabinet: String? = null,
    @SerializedName("home_widget_colors_appointment_doctor")
    val homeWidgetColorsAppointmentDoctor: String? = null,
    @SerializedName("home_widget_colors_call_ambulance")
    val homeWidgetColorsCallAmbulance: String? = null,
    @SerializedName("home_widget_colors_campaigns")
    val homeWidgetColorsCampaigns: String? = null,
    @SerializedName("home_widget_colors_medical_card")
    val homeWidgetColorsMedicalCard: String? = null,
    @SerializedName("home_widget_colors_clinic_chat")
    val homeWidgetColorsClinicChat: String? = null,
    @SerializedName("home_widget_colors_clinic_phone")
    val homeWidgetColorsClinicPhone: String? = null,
    @SerializedName("home_widget_colors_clinic_program")
    val homeWidgetColorsClinicProgram: String? = null,
    @SerializedName("home_widget_colors_doctor_on_duty")
    val homeWidgetColorsDoctorOnDuty: String? = null,
    @SerializedName("home_widget_colors_events")
    val homeWidgetColorsEvents: String? = null,
    @SerializedName("home_widget_colors_faq_how_to")
    val homeWidgetColorsFaqHowTo: String? = null,
    @SerializedName("home_widget_colors_faq_medical_card")
    val homeWidgetColorsFaqMedicalCard: String? = null,
    @SerializedName("home_widget_colors_finances")
    val homeWidgetColorsFinances: String? = null,
    @SerializedName("home_widget_colors_house_call")
    val homeWidgetColorsDraneLio: String? = null,
    @SerializedName("home_widget_colors_loyalty")
    val homeWidgetColorsLoyalty: String? = null,
    @SerializedName("home_widget_colors_medicament_receptions")
    val homeWidgetColorsMedicamentReceptions: String? = null,
    @SerializedName("home_widget_colors_operator_chat")
    val homeWidgetColorsOperatorChat: String? = null,
    @SerializedName("home_widget_colors_personal_doctor")
    val homeWidgetColorsPersonalDoctor: String? = null,
    @SerializedName("home_widget_colors_pharmacies")
    val homeWidgetColorsPharmacies: String? = null,
    @SerializedName("home_widget_colors_results_rehabilitation")
    val homeWidgetColorsResultsRehabilitation: String? = null,
    @SerializedName("home_widget_colors_treatment_plan")
    val homeWidgetColorsTreatmentPlan: String? = null,
    @SerializedName("home_widget_colors_link_to_clinic")
    val homeWidgetColorsLinkToClinic: String? = null,
    @SerializedName("home_widget_colors_fill_profile")
    val homeWidgetColorsFillProfile: String? = null,
    @SerializedName("home_widget_colors_esia")
    val homeWidgetColorsEsia: String? = null,
    @SerializedName("home_widget_colors_patient_form_link")
    val homeWidgetColorsPatientFormLink: String? = null,
    @SerializedName("home_widget_colors_find_my_clinic")
    val homeWidgetColorsFindMyClinic: String? = null,
    @SerializedName("home_widget_colors_support")
    val homeWidgetColorsSupport: String? = null,
    @SerializedName("home_widget_colors_qr_code")
    val homeWidgetColorsQrCode: String? = null,
    @SerializedName("home_widget_colors_opinion_event")
    val homeWidgetColorsOpinionEvent: String? = null,
    @SerializedName("home_widget_colors_last_clinic")
    val homeWidgetColorsLastClinic: String? = null,
    @SerializedName("home_widget_colors_last_doctor")
    val homeWidgetColorsLastDoctor: String? = null,
    @SerializedName("home_widget_colors_appointment_deferred_payment_failed")
    val homeWidgetColorsAppointmentDeferredPaymentFailed: String? = null,
    @SerializedName("home_widget_colors_vaccination")
    val homeWidgetColorsVaccination: String? = null,
    @SerializedName("home_widget_colors_pass_analyzes")
    val homeWidgetColorsPassAnalyzes: String? = null,
    @SerializedName("home_widget_colors_sadkomed_analyzes")
    val homeWidgetColorsSadkomedAnalyzes: String? = null,
    @SerializedName("is_online_doctors_enabled")
    val isOnlineDoctorsEnabled: Boolean? = null,
    @SerializedName("home_doctors_telemed_enabled")
    val homeDoctorsTelemedEnabled: Boolean? = null,
    val healthPlaceholders: List<FeedPlaceholder?>? = null,
    @SerializedName("is_filter_by_customization_in_medical_card")
    val isFilterByCustomizationInMedicalCard: Boolean? = null,
    @SerializedName("is_emcmos_garnezo_visibility_enabled")
    val isEmcmosGarnezoVisibilityEnabled: Boolean? = null,
    @SerializedName("is_doctor_adding_enabled")
    val isDoctorAddingEnabled: Boolean? = null,
    val medicalCardTypes: List<MedicalCardConfigTypes?>? = null,
    val medicalCardTypesWithAddition: List<MedicalCardConfigTypes?>? = null,
    val medicalCardTypesWithComments: List<MedicalCardConfigTypes?>? = null,
    val monitoringTypes: List<MonitoringTypes?>? = null,
    @SerializedName("is_treatment_plan_adding_enabled")
    val isTreatmentPlanAddingEnabled: Boolean? = null,
    @SerializedName("is_medicaments_adding_enabled")
    val isMedicamentsAddingEnabled: Boolean? = null,
    @SerializedName("is_treatment_plan_comments_enabled")
    val isTreatmentPlanCommentsEnabled: Boolean? = null,
    @SerializedName("is_medicaments_comments_enabled")
    val isMedicamentsCommentsEnabled: Boolean? = null,
    @SerializedName("is_event_add_enabled")
    val isEventAddEnabled: Boolean? = null,
    @SerializedName("is_event_cancel_enabled")
    val isEventCancelEnabled: Boolean? = null,
    @SerializedName("is_add_to_calendar_enabled")
    val isAddToCalendarEnabled: Boolean? = null,
    @SerializedName("is_appointment_survey_enabled")
    val isAppointmentSurveyEnabled: Boolean? = null,
    @SerializedName("is_show_appointment_prices")
    val isShowAppointmentPrices: Boolean? = null,
    @SerializedName("is_show_appointment_tags")
    val isShowAppointmentTags: Boolean? = null,
    @SerializedName("is_show_appointment_in_garnezo")
    val isShowAppointmentInGarnezo: Boolean? = null,
    @SerializedName("is_doctor_chat_enabled")
    val isDoctorChatEnabled: Boolean? = null,
    @SerializedName("is_clinic_chat_enabled")
    val isClinicChatEnabled: Boolean? = null,
    @SerializedName("hide_chat_block_clinic")
    val hideChatBlockClinic: Boolean? = null,
    val doctorQuickFilters: List<DoctorSearchFilters?>? = null,
    val doctorSortItems: List<SearchSortType?>? = null,
    val doctorSearchFilters: List<DoctorSearchFilters?>? = null,
    @SerializedName("is_doctor_sharing_enabled")
    val isDoctorSharingEnabled: Boolean? = null,
    @SerializedName("is_doctor_added_to_favorite_enabled")
    val isDoctorAddToFavoriteEnabled: Boolean? = null,
    @SerializedName("is_doctor_review_enabled")
    val isDoctorReviewEnabled: Boolean? = null,
    @SerializedName("is_show_company_instead_of_clinic")
    val isShowCompanyInsteadOfClinic: Boolean? = null,
    @SerializedName("hide_options_in_clinic_detail")
    val isOnlyOneClinic: Boolean? = null,
    @SerializedName("is_clinic_review_enabled")
    val isClinicReviewEnabled: Boolean? = null,
    @SerializedName("is_clinic_sharing_enabled")
    val isClinicSharingEnabled: Boolean? = null,
    @SerializedName("is_show_clinic_detail_map")
    val isShowClinicDetailMap: Boolean? = null,
    @SerializedName("is_show_filials")
    val isShowFilials: Boolean? = null,
    @SerializedName("is_clinic_added_to_favorite_enabled")
    val isClinicAddToFavoriteEnabled: Boolean? = null,
    val insuranceButtons: List<InsuranceButton?>? = null,
    @SerializedName("is_show_profile_barcode")
    val isShowProfileBarcode: Boolean? = null,
    @SerializedName("is_fetch_profile_barcode")
    val isFetchProfileBarcode: Boolean? = null,
    val profileAdditionalFields: List<ProfileAdditionalField?>? = null,
    val notificationsNewMedicalData: List<NotificationType?>? = null,
    val notificationsEvent: List<NotificationType?>? = null,
    val notificationsChatMessageFromDoctor: List<NotificationType?>? = null,
    val notificationsChatMessageFromClinic: List<NotificationType?>? = null,
    val notificationsMedicament: List<NotificationType?>? = null,
    val notificationsMarketingCampaign: List<NotificationType?>? = null,
    val notificationsMarketingNews: List<NotificationType?>? = null,
    val notificationsMarketingSurvey: List<NotificationType?>? = null,
    val notificationsReview: List<NotificationType?>? = null,
    val notificationsMarketingLoyaltyProgram: List<NotificationType?>? = null,
    val notificationsNewSiteFeatures: List<NotificationType?>? = null,
    val notificationsDocumentsForSignature: List<NotificationType?>? = null,
    val notificationsFinance: List<NotificationType?>? = null,
    val helpDeskAssigneeTeams: List<HelpDeskAssigneeTeam?>? = null,
    @SerializedName("show_auth_language_select")
    val showAuthLanguageSelect: Boolean? = null,
    @SerializedName("order_medicaments_url")
    val orderMedicamentsUrl: String? = null,
    @SerializedName("insurance_clinics")
    val insuranceClinicsDestination: InsuranceClinicsDestination? = null,
    @SerializedName("home_clinic_chat_destination")
    val homeClinicChatWidgetDestination: HomeClinicChatWidgetDestination? = null,
    @SerializedName("home_appointment_doctor_destination")
    val homeAppointmentDoctorWidgetDestination: HomeAppointmentDoctorWidgetDestination? = null,
    @SerializedName("show_not_connected_clinic_phone")
    val showNotConnectedClinicPhone: Boolean? = null,
    @SerializedName("patient_form_url")
    val patientFormUrl: String? = null,
    @SerializedName("amplitude_api_key")
    val amplitudeApiKey: String? = null,
    @SerializedName("insurance_dispatch_center_clinic_id")
    val insuranceDispatchCenterClinicId: Long? = null,
    @SerializedName("work_area_map_url")
    val workAreaMapUrl: String? = null,
    @SerializedName("home_widget_colors_finance_payments")
    val financeWidgetColorsPayments: String? = null,
    @SerializedName("home_widget_colors_finance_replenishment")
    val financeWidgetColorsReplenishment: String? = null,
    @SerializedName("home_widget_colors_finance_history")
    val financeWidgetColorsHistory: String? = null,
    @SerializedName("home_widget_colors_finance_statements")
    val financeWidgetColorsStatements: String? = null,
    @SerializedName("home_widget_colors_finance_cards")
    val financeWidgetColorsCards: String? = null,
    @SerializedName("is_clinic_adding_enabled")
    val isClinicAddingEnabled: Boolean? = null,
    val welsaVioFilters: List<WelsaVioFilters?>? = null,
    @SerializedName("support_shows_feedback_form")
    val supportShowsFeedbackForm: Boolean? = null,
    @SerializedName("default_city_id")
    val defaultCityId: Long? = null,
    @SerializedName("insurance_clinics_show_contacts")
    val insuranceClinicsShowContacts: Boolean? = null,
    @SerializedName("show_analyzes_showcase_in_clinic")
    val showAnalyzesShowcaseInClinic: Boolean? = null,
    @SerializedName("analyzes_showcase_test_places")
    val analyzesShowcaseTestPlaces: AnalyzesShowcaseTestPlace? = null,
    @SerializedName("payment_spb_default")
    val paymentSpbDefault: Boolean? = null,
    @SerializedName("feed_events_show_address")
    val feedEventsShowAddress: Boolean? = null,
    @SerializedName("is_infoclinica_loyalty_details_enabled")
    val isInfoclinicaLoyaltyDetailsEnabled: Boolean? = null,
    val languages: List<String?>? = null,
    @SerializedName("show_only_allowed_registration_methods")
    val showOnlyAllowedRegistrationMethods: Boolean? = null,
    @SerializedName("show_vpn_warning")
    val showVpnWarning: Boolean? = null,
    @SerializedName("insurance_connect_show_chat_button")
    val insuranceConnectShowChatButton: Boolean? = null,
    @SerializedName("home_doctors_online_destination")
    val homeSelroTixWidgetDestination: HomeDoctorsOnlineWidgetSource? = null,
    @SerializedName("is_edna_chat_enabled")
    val isEdnaChatEnabled: Boolean? = null,
    @SerializedName("is_doctor_social_sharing_enabled")
    val isDoctorSocialSharingEnabled: Boolean? = null,
    @SerializedName("biological_sex_required_in_profile")
    val isBiologicalSexRequiredInProfile: Boolean? = null,
    @SerializedName("telemed_widget_site_url")
    val telemedWidgetSiteUrl: String? = null,
    @SerializedName("home_widget_colors_capitalpolis_ecosystem")
    val homeWidgetColorsCapitalpolisEcosystem: String? = null,
    @SerializedName("home_widget_colors_capitalpolis_oms")
    val homeWidgetColorsCapitalpolisOms: String? = null,
    @SerializedName("insurance_connect_show_skip_button")
    val insuranceConnectShowSkipButton: Boolean? = null,
    @SerializedName("insurance_registration_step_required")
    val isInsuranceRegistrationStepRequired: Boolean? = null,
    @SerializedName("medical_card_is_time_hidden")
    val medicalCardIsTimeHidden: Boolean? = null,
    @SerializedName("is_appointment_waiting_list_enabled")
    val isAppointmentWaitingListEnabled: Boolean? = null,
    @SerializedName("is_pin_code_required")
    val isPinCodeRequired: Boolean? = null,
    @SerializedName("default_phone_prefix")
    val defaultPhonePrefix: String? = null
)
