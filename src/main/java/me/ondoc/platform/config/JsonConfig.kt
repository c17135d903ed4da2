package me.ondoc.platform.config

import com.google.gson.annotations.SerializedName

/**
 * Configuration values for UI colours, menus, feature toggles, registration, medical card,
 * search, notification and insurance settings, each with a default used when no value is
 * supplied. The server's JSON arrives as JsonConfigDto and is turned into this class by
 * JsonConfigDto.asDomainModel; Gson can also read the same JSON into this class directly, under
 * the SerializedName keys (the others under their property names). Because every property has a
 * default, Kotlin emits a no-argument constructor, which Gson uses: a key missing from the JSON
 * keeps its default, while an explicit JSON null still leaves null even in a non-null property.
 *
 * The flags that have an accessor function below (isShowAppointmentPrices() and the like) are
 * internal properties, so code in the app reads them either way; the rest are public.
 *
 * Colours are "#RRGGBB" strings in mixed letter case, stored exactly as given, so compare them
 * case-insensitively or parse them rather than matching text. homeWidgetColorsVaccination is the
 * only home widget colour that is nullable, and it defaults to null instead of a hex value.
 * Nullable fields such as defaultCityId or paymentSpbDefault can hold null separately from zero
 * or false, so readers must handle that case.
 *
 * Equality, copy and componentN cover only the constructor properties, so the computed getters
 * below never affect comparing two configs; adding or reordering a property shifts the componentN
 * numbering and the order of positional constructor arguments. The Set fields collapse
 * duplicates, and their equality ignores order. The List fields (menuTabBarMobile,
 * menuSideMobile, healthPlaceholders, medicalCardTypesWithComments, insuranceButtons,
 * profileAdditionalFields) keep order and repeats: two configs whose doctorSortItems hold the
 * same items in a different order are equal, but swapping two menuTabBarMobile entries makes them
 * unequal. The generated toString lists each setting by name and value, including
 * supportEmailAddress and patientPanelUrl.
 */
data class JsonConfig(
    @SerializedName("emcmos_status_color_silver")
    val emcmosStatusColorSilver: String = "#c5c5c5",
    @SerializedName("emcmos_status_color_gold")
    val emcmosStatusColorGold: String = "#A9926D",
    @SerializedName("emcmos_status_color_platinum")
    val emcmosStatusColorPlatinum: String = "#303F9F",
    @SerializedName("patient_panel_url")
    val patientPanelUrl: String = "",
    val menuTabBarMobile: List<ConfigMenuItem> = emptyList(),
    val menuSideMobile: List<ConfigMenuItem> = emptyList(),
    @SerializedName("is_show_emc_infoblock")
    internal val isShowEmcInfoblock: Boolean = true,
    @SerializedName("is_show_faq")
    internal val isShowFaq: Boolean = true,
    @SerializedName("is_show_support")
    internal val isShowSupport: Boolean = true,
    @SerializedName("support_email_address")
    val supportEmailAddress: String = "",
    @SerializedName("is_show_auth_support")
    internal val isShowAuthSupport: Boolean = false,
    val registrationMethods: Set<RegistrationMethod> = setOf(RegistrationMethod.EMAIL),
    @SerializedName("is_telemed_registration")
    internal val isTelemedRegistration: Boolean = true,
    val registrationSteps: Set<RegistrationSteps> = setOf(
        RegistrationSteps.MAIN,
        RegistrationSteps.COMPLETE
    ),
    @SerializedName("profile_registration_step_required")
    internal val isProfileRegistrationStepRequired: Boolean = true,
    @SerializedName("home_widget_colors_doctors_online")
    val homeWidgetColorsSelroTix: String = "#b7c9cf",
    @SerializedName("home_widget_colors_analysis_status")
    val homeWidgetColorsAnalysisStatus: String = "#bdb2b9",
    @SerializedName("home_widget_colors_appointment_cabinet")
    val homeWidgetColorsAppointmentCabinet: String = "#c4aeb0",
    @SerializedName("home_widget_colors_appointment_doctor")
    val homeWidgetColorsAppointmentDoctor: String = "#ccafbe",
    @SerializedName("home_widget_colors_call_ambulance")
    val homeWidgetColorsCallAmbulance: String = "#d7aeb1",
    @SerializedName("home_widget_colors_campaigns")
    val homeWidgetColorsCampaigns: String = "#d7b6a5",
    @SerializedName("home_widget_colors_medical_card")
    val homeWidgetColorsMedicalCard: String = "#d7c1b0",
    @SerializedName("home_widget_colors_clinic_chat")
    val homeWidgetColorsClinicChat: String = "#d7b1cc",
    @SerializedName("home_widget_colors_clinic_phone")
    val homeWidgetColorsClinicPhone: String = "#eee5f8",
    @SerializedName("home_widget_colors_clinic_program")
    val homeWidgetColorsClinicProgram: String = "#a1bcab",
    @SerializedName("home_widget_colors_doctor_on_duty")
    val homeWidgetColorsDoctorOnDuty: String = "#c2b9c6",
    @SerializedName("home_widget_colors_events")
    val homeWidgetColorsEvents: String = "#c2bab4",
    @SerializedName("home_widget_colors_faq_how_to")
    val homeWidgetColorsFaqHowTo: String = "#b9adb7",
    @SerializedName("home_widget_colors_faq_medical_card")
    val homeWidgetColorsFaqMedicalCard: String = "#b9aba2",
    @SerializedName("home_widget_colors_finances")
    val homeWidgetColorsFinances: String = "#b9b5b0",
    @SerializedName("home_widget_colors_house_call")
    val homeWidgetColorsDraneLio: String = "#9eb6c7",
    @SerializedName("home_widget_colors_loyalty")
    val homeWidgetColorsLoyalty: String = "#b8a3b7",
    @SerializedName("home_widget_colors_medicament_receptions")
    val homeWidgetColorsMedicamentReceptions: String = "#a7b5c9",
    @SerializedName("home_widget_colors_operator_chat")
    val homeWidgetColorsOperatorChat: String = "#b7b1a3",
    @SerializedName("home_widget_colors_personal_doctor")
    val homeWidgetColorsPersonalDoctor: String = "#d0afba",
    @SerializedName("home_widget_colors_pharmacies")
    val homeWidgetColorsPharmacies: String = "#aebb9e",
    @SerializedName("home_widget_colors_results_rehabilitation")
    val homeWidgetColorsResultsRehabilitation: String = "#abb7c7",
    @SerializedName("home_widget_colors_treatment_plan")
    val homeWidgetColorsTreatmentPlan: String = "#bc9e80",
    @SerializedName("home_widget_colors_link_to_clinic")
    val homeWidgetColorsLinkToClinic: String = "#c1865d",
    @SerializedName("home_widget_colors_fill_profile")
    val homeWidgetColorsFillProfile: String = "#9fbcb9",
    @SerializedName("home_widget_colors_esia")
    val homeWidgetColorsEsia: String = "#76A3CF",
    @SerializedName("home_widget_colors_patient_form_link")
    val homeWidgetColorsPatientFormLink: String = "#ADE1BC",
    @SerializedName("home_widget_colors_find_my_clinic")
    val homeWidgetColorsFindMyClinic: String = "#D4B046",
    @SerializedName("home_widget_colors_support")
    val homeWidgetColorsSupport: String = "#b7c9cf",
    @SerializedName("home_widget_colors_qr_code")
    val homeWidgetColorsQrCode: String = "#bc9e80",
    @SerializedName("home_widget_colors_opinion_event")
    val homeWidgetColorsOpinionEvent: String = "#b9b5b0",
    @SerializedName("home_widget_colors_last_clinic")
    val homeWidgetColorsLastClinic: String = "#b9b5b0",
    @SerializedName("home_widget_colors_last_doctor")
    val homeWidgetColorsLastDoctor: String = "#b9b5b0",
    @SerializedName("home_widget_colors_appointment_deferred_payment_failed")
    val homeWidgetColorsAppointmentDeferredPaymentFailed: String = "#9eb6c7",
    @SerializedName("home_widget_colors_vaccination")
    val homeWidgetColorsVaccination: String? = null,
    @SerializedName("home_widget_colors_pass_analyzes")
    val homeWidgetColorsPassAnalyzes: String = "#a1bcab",
    @SerializedName("home_widget_colors_sadkomed_analyzes")
    val homeWidgetColorsSadkomedAnalyzes: String = "#e9dfd3",
    @SerializedName("is_online_doctors_enabled")
    internal val isOnlineDoctorsEnabled: Boolean = false,
    @SerializedName("home_doctors_telemed_enabled")
    val homeDoctorsTelemedEnabled: Boolean = false,
    val healthPlaceholders: List<FeedPlaceholder> = emptyList(),
    @SerializedName("is_filter_by_customization_in_medical_card")
    internal val isFilterByCustomizationInMedicalCard: Boolean = false,
    @SerializedName("is_emcmos_garnezo_visibility_enabled")
    internal val isEmcmosGarnezoVisibilityEnabled: Boolean = true,
    @SerializedName("is_doctor_adding_enabled")
    internal val isDoctorAddingEnabled: Boolean = true,
    val medicalCardTypes: Set<MedicalCardConfigTypes> = emptySet(),
    val medicalCardTypesWithAddition: Set<MedicalCardConfigTypes> = emptySet(),
    val medicalCardTypesWithComments: List<MedicalCardConfigTypes> = emptyList(),
    val monitoringTypes: Set<MonitoringTypes> = emptySet(),
    @SerializedName("is_treatment_plan_adding_enabled")
    internal val isTreatmentPlanAddingEnabled: Boolean = true,
    @SerializedName("is_medicaments_adding_enabled")
    internal val isMedicamentsAddingEnabled: Boolean = true,
    @SerializedName("is_treatment_plan_comments_enabled")
    internal val isTreatmentPlanCommentsEnabled: Boolean = true,
    @SerializedName("is_medicaments_comments_enabled")
    internal val isMedicamentsCommentsEnabled: Boolean = true,
    @SerializedName("is_event_add_enabled")
    internal val isEventAddEnabled: Boolean = false,
    @SerializedName("is_event_cancel_enabled")
    internal val isEventCancelEnabled: Boolean = false,
    @SerializedName("is_add_to_calendar_enabled")
    internal val isAddToCalendarEnabled: Boolean = true,
    @SerializedName("is_appointment_survey_enabled")
    internal val isAppointmentSurveyEnabled: Boolean = false,
    @SerializedName("is_show_appointment_prices")
    internal val isShowAppointmentPrices: Boolean = true,
    @SerializedName("is_show_appointment_tags")
    internal val isShowAppointmentTags: Boolean = true,
    @SerializedName("is_show_appointment_in_garnezo")
    internal val isShowAppointmentInGarnezo: Boolean = true,
    @SerializedName("is_doctor_chat_enabled")
    internal val isDoctorChatEnabled: Boolean = true,
    @SerializedName("is_clinic_chat_enabled")
    internal val isClinicChatEnabled: Boolean = true,
    @SerializedName("hide_chat_block_clinic")
    val hideChatBlockClinic: Boolean = false,
    val doctorQuickFilters: Set<DoctorSearchFilters> = setOf(
        DoctorSearchFilters.SPECIALIZATION,
        DoctorSearchFilters.SPECIALIZATION,
        DoctorSearchFilters.GENDER,
        DoctorSearchFilters.AGE,
    ),
    val doctorSortItems: Set<SearchSortType> = setOf(
            SearchSortType.RATING, SearchSortType.ORDERS, SearchSortType.RATING_AND_ORDERS,
            SearchSortType.PRICE_UP, SearchSortType.PRICE_DOWN
        ),
    val doctorSearchFilters: Set<DoctorSearchFilters> = setOf(
        DoctorSearchFilters.AGE,
        DoctorSearchFilters.GENDER,
        DoctorSearchFilters.EXPERIENCE_YEAR,
        DoctorSearchFilters.CATEGORY
    ),
    @SerializedName("is_doctor_sharing_enabled")
    internal val isDoctorSharingEnabled: Boolean = false,
    @SerializedName("is_doctor_added_to_favorite_enabled")
    internal val isDoctorAddToFavoriteEnabled: Boolean = true,
    @SerializedName("is_doctor_review_enabled")
    internal val isDoctorReviewEnabled: Boolean = true,
    @SerializedName("is_show_company_instead_of_clinic")
    internal val isShowCompanyInsteadOfClinic: Boolean = false,
    @SerializedName("hide_options_in_clinic_detail")
    internal val isOnlyOneClinic: Boolean = false,
    @SerializedName("is_clinic_review_enabled")
    internal val isClinicReviewEnabled: Boolean = true,
    @SerializedName("is_clinic_sharing_enabled")
    internal val isClinicSharingEnabled: Boolean = false,
    @SerializedName("is_show_clinic_detail_map")
    internal val isShowClinicDetailMap: Boolean = true,
    @SerializedName("is_show_filials")
    internal val isShowFilials: Boolean = false,
    @SerializedName("is_clinic_added_to_favorite_enabled")
    internal val isClinicAddToFavoriteEnabled: Boolean = true,
    val insuranceButtons: List<InsuranceButton> = emptyList(),
    @SerializedName("is_show_profile_barcode")
    internal val isShowProfileBarcode: Boolean = false,
    @SerializedName("is_fetch_profile_barcode")
    internal val isFetchProfileBarcode: Boolean = false,
    val profileAdditionalFields: List<ProfileAdditionalField> = emptyList(),
    val notificationsNewMedicalData: Set<NotificationType> = emptySet(),
    val notificationsEvent: Set<NotificationType> = emptySet(),
    val notificationsChatMessageFromDoctor: Set<NotificationType> = emptySet(),
    val notificationsChatMessageFromClinic: Set<NotificationType> = emptySet(),
    val notificationsMedicament: Set<NotificationType> = emptySet(),
    val notificationsMarketingCampaign: Set<NotificationType> = emptySet(),
    val notificationsMarketingNews: Set<NotificationType> = emptySet(),
    val notificationsMarketingSurvey: Set<NotificationType> = emptySet(),
    val notificationsReview: Set<NotificationType> = emptySet(),
    val notificationsMarketingLoyaltyProgram: Set<NotificationType> = emptySet(),
    val notificationsNewSiteFeatures: Set<NotificationType> = emptySet(),
    val notificationsDocumentsForSignature: Set<NotificationType> = emptySet(),
    val notificationsFinance: Set<NotificationType> = emptySet(),
    val helpDeskAssigneeTeams: Set<HelpDeskAssigneeTeam> = emptySet(),
    @SerializedName("show_auth_language_select")
    val showAuthLanguageSelect: Boolean = false,
    @SerializedName("order_medicaments_url")
    val orderMedicamentsUrl: String? = null,
    @SerializedName("insurance_clinics")
    val insuranceClinicsDestination: InsuranceClinicsDestination = InsuranceClinicsDestination.ClinicsSearch,
    @SerializedName("home_clinic_chat_destination")
    val homeClinicChatWidgetDestination: HomeClinicChatWidgetDestination = HomeClinicChatWidgetDestination.Chats,
    @SerializedName("home_appointment_doctor_destination")
    val homeAppointmentDoctorWidgetDestination: HomeAppointmentDoctorWidgetDestination = HomeAppointmentDoctorWidgetDestination.ClinicsSearch,
    @SerializedName("show_not_connected_clinic_phone")
    val showNotConnectedClinicPhone: Boolean = false,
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
    internal val isClinicAddingEnabled: Boolean = false,
    val welsaVioFilters: Set<WelsaVioFilters> = emptySet(),
    @SerializedName("support_shows_feedback_form")
    val supportShowsFeedbackForm: Boolean = false,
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
    internal val isInfoclinicaLoyaltyDetailsEnabled: Boolean = false,
    val languages: Set<String> = emptySet(),
    @SerializedName("show_only_allowed_registration_methods")
    val showOnlyAllowedRegistrationMethods: Boolean = false,
    @SerializedName("show_vpn_warning")
    val showVpnWarning: Boolean = false,
    @SerializedName("insurance_connect_show_chat_button")
    val insuranceConnectShowChatButton: Boolean = false,
    @SerializedName("home_doctors_online_destination")
    val homeSelroTixWidgetDestination: HomeSelroTixWidgetDestination = HomeSelroTixWidgetDestination.Telemed,
    @SerializedName("is_edna_chat_enabled")
    internal val isEdnaChatEnabled: Boolean = false,
    @SerializedName("is_doctor_social_sharing_enabled")
    internal val isDoctorSocialSharingEnabled: Boolean = false,
    @SerializedName("biological_sex_required_in_profile")
    internal val isBiologicalSexRequiredInProfile: Boolean = false,
    @SerializedName("telemed_widget_site_url")
    val telemedWidgetSiteUrl: String = "",
    @SerializedName("home_widget_colors_capitalpolis_ecosystem")
    val homeWidgetColorsCapitalpolisEcosystem: String = "#ACE9FC",
    @SerializedName("home_widget_colors_capitalpolis_oms")
    val homeWidgetColorsCapitalpolisOms: String = "#B4F5D6",
    @SerializedName("insurance_connect_show_skip_button")
    val insuranceConnectShowSkipButton: Boolean = false,
    @SerializedName("insurance_registration_step_required")
    internal val isInsuranceRegistrationStepRequired: Boolean = false,
    @SerializedName("medical_card_is_time_hidden")
    val medicalCardIsTimeHidden: Boolean = false,
    @SerializedName("is_appointment_waiting_list_enabled")
    internal val isAppointmentWaitingListEnabled: Boolean = false,
    @SerializedName("is_pin_code_required")
    internal val isPinCodeRequired: Boolean = false,
    @SerializedName("default_phone_prefix")
    val defaultPhonePrefix: String = ""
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
     * Otherwise (the default) true if any one of the given filters is configured.
     */
    fun hasWelsaVioFilters(vararg filter: WelsaVioFilters, all: Boolean = false): Boolean {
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
