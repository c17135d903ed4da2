/*
 * Turns a remote-config DTO into the app's JsonConfig, one field at a time, with nothing left null
 * where the domain model needs a value. For each field, the DTO value is used if present, and only
 * a null field sends the code to the fallback config. Enum-typed values cross from the
 * remoteconfig types to the domain types by constant name through valueOf. Some fields log an
 * error before falling back. Others never consult the fallback: they default to false, an empty
 * string or a fixed colour literal, or pass through as nullable.
 */
@file:JvmName("JsonConfigKt")

package me.ondoc.platform.config

import logging.Logger
import logging.error
import remoteconfig.HomeDoctorsOnlineWidgetSource
import remoteconfig.JsonConfigDto

// Every value missing from the DTO is taken from the fallback config, which must not be null.
fun JsonConfigDto.asDomainModel(getFallbackConfig: () -> JsonConfig?): JsonConfig {
    // Each elvis branch calls getFallbackConfig only when its DTO field is null, so a complete DTO
    // never invokes the lambda, and each missing field calls it again. If the lambda returns null
    // at that point, checkNotNull throws IllegalStateException. List fields drop null entries and
    // then map each remaining entry by name; valueOf throws IllegalArgumentException if the domain
    // enum has no constant with that name. An empty list is not null, so it is kept as empty and
    // the fallback is not used. Fields ending in toSet collapse duplicates, for example [A, null,
    // A] becomes {A}. Fields without toSet, such as menuTabBarMobile, keep order and duplicates.
    // In the Logger.error branches, let discards the logger's result and evaluates to the fallback
    // value.
    return JsonConfig(
        emcmosStatusColorSilver = emcmosStatusColorSilver ?: checkNotNull(getFallbackConfig()).emcmosStatusColorSilver,
        emcmosStatusColorGold = emcmosStatusColorGold ?: checkNotNull(getFallbackConfig()).emcmosStatusColorGold,
        emcmosStatusColorPlatinum = emcmosStatusColorPlatinum ?: checkNotNull(getFallbackConfig()).emcmosStatusColorPlatinum,
        patientPanelUrl = patientPanelUrl ?: checkNotNull(getFallbackConfig()).patientPanelUrl,
        menuTabBarMobile = menuTabBarMobile?.filterNotNull()?.map { ConfigMenuItem.valueOf(it.name) } ?: checkNotNull(getFallbackConfig()).menuTabBarMobile,
        menuSideMobile = menuSideMobile?.filterNotNull()?.map { ConfigMenuItem.valueOf(it.name) } ?: checkNotNull(getFallbackConfig()).menuSideMobile,
        isShowEmcInfoblock = isShowEmcInfoblock ?: checkNotNull(getFallbackConfig()).isShowEmcInfoblock,
        isShowFaq = isShowFaq ?: checkNotNull(getFallbackConfig()).isShowFaq,
        isShowSupport = isShowSupport ?: checkNotNull(getFallbackConfig()).isShowSupport,
        supportEmailAddress = supportEmailAddress ?: checkNotNull(getFallbackConfig()).supportEmailAddress,
        isShowAuthSupport = isShowAuthSupport ?: checkNotNull(getFallbackConfig()).isShowAuthSupport,
        registrationMethods = registrationMethods?.filterNotNull()?.map { RegistrationMethod.valueOf(it.name) }?.toSet() ?: checkNotNull(getFallbackConfig()).registrationMethods,
        isTelemedRegistration = isTelemedRegistration ?: false,
        registrationSteps = registrationSteps?.filterNotNull()?.map { RegistrationSteps.valueOf(it.name) }?.toSet() ?: checkNotNull(getFallbackConfig()).registrationSteps,
        isProfileRegistrationStepRequired = isProfileRegistrationStepRequired ?: checkNotNull(getFallbackConfig()).isProfileRegistrationStepRequired,
        homeWidgetColorsSelroTix = homeWidgetColorsSelroTix ?: checkNotNull(getFallbackConfig()).homeWidgetColorsSelroTix,
        homeWidgetColorsAnalysisStatus = homeWidgetColorsAnalysisStatus ?: checkNotNull(getFallbackConfig()).homeWidgetColorsAnalysisStatus,
        homeWidgetColorsAppointmentCabinet = homeWidgetColorsAppointmentCabinet ?: checkNotNull(getFallbackConfig()).homeWidgetColorsAppointmentCabinet,
        homeWidgetColorsAppointmentDoctor = homeWidgetColorsAppointmentDoctor ?: checkNotNull(getFallbackConfig()).homeWidgetColorsAppointmentDoctor,
        homeWidgetColorsCallAmbulance = homeWidgetColorsCallAmbulance ?: checkNotNull(getFallbackConfig()).homeWidgetColorsCallAmbulance,
        homeWidgetColorsCampaigns = homeWidgetColorsCampaigns ?: checkNotNull(getFallbackConfig()).homeWidgetColorsCampaigns,
        homeWidgetColorsMedicalCard = homeWidgetColorsMedicalCard ?: checkNotNull(getFallbackConfig()).homeWidgetColorsMedicalCard,
        homeWidgetColorsClinicChat = homeWidgetColorsClinicChat ?: checkNotNull(getFallbackConfig()).homeWidgetColorsClinicChat,
        homeWidgetColorsClinicPhone = homeWidgetColorsClinicPhone ?: checkNotNull(getFallbackConfig()).homeWidgetColorsClinicPhone,
        homeWidgetColorsClinicProgram = homeWidgetColorsClinicProgram ?: checkNotNull(getFallbackConfig()).homeWidgetColorsClinicProgram,
        homeWidgetColorsDoctorOnDuty = homeWidgetColorsDoctorOnDuty ?: checkNotNull(getFallbackConfig()).homeWidgetColorsDoctorOnDuty,
        homeWidgetColorsEvents = homeWidgetColorsEvents ?: checkNotNull(getFallbackConfig()).homeWidgetColorsEvents,
        homeWidgetColorsFaqHowTo = homeWidgetColorsFaqHowTo ?: checkNotNull(getFallbackConfig()).homeWidgetColorsFaqHowTo,
        homeWidgetColorsFaqMedicalCard = homeWidgetColorsFaqMedicalCard ?: checkNotNull(getFallbackConfig()).homeWidgetColorsFaqMedicalCard,
        homeWidgetColorsFinances = homeWidgetColorsFinances ?: checkNotNull(getFallbackConfig()).homeWidgetColorsFinances,
        homeWidgetColorsDraneLio = homeWidgetColorsDraneLio ?: checkNotNull(getFallbackConfig()).homeWidgetColorsDraneLio,
        homeWidgetColorsLoyalty = homeWidgetColorsLoyalty ?: checkNotNull(getFallbackConfig()).homeWidgetColorsLoyalty,
        homeWidgetColorsMedicamentReceptions = homeWidgetColorsMedicamentReceptions ?: checkNotNull(getFallbackConfig()).homeWidgetColorsMedicamentReceptions,
        homeWidgetColorsOperatorChat = homeWidgetColorsOperatorChat ?: checkNotNull(getFallbackConfig()).homeWidgetColorsOperatorChat,
        homeWidgetColorsPersonalDoctor = homeWidgetColorsPersonalDoctor ?: checkNotNull(getFallbackConfig()).homeWidgetColorsPersonalDoctor,
        homeWidgetColorsPharmacies = homeWidgetColorsPharmacies ?: checkNotNull(getFallbackConfig()).homeWidgetColorsPharmacies,
        homeWidgetColorsResultsRehabilitation = homeWidgetColorsResultsRehabilitation ?: checkNotNull(getFallbackConfig()).homeWidgetColorsResultsRehabilitation,
        homeWidgetColorsTreatmentPlan = homeWidgetColorsTreatmentPlan ?: checkNotNull(getFallbackConfig()).homeWidgetColorsTreatmentPlan,
        homeWidgetColorsLinkToClinic = homeWidgetColorsLinkToClinic ?: checkNotNull(getFallbackConfig()).homeWidgetColorsLinkToClinic,
        homeWidgetColorsFillProfile = homeWidgetColorsFillProfile ?: checkNotNull(getFallbackConfig()).homeWidgetColorsFillProfile,
        homeWidgetColorsEsia = homeWidgetColorsEsia ?: checkNotNull(getFallbackConfig()).homeWidgetColorsEsia,
        homeWidgetColorsPatientFormLink = homeWidgetColorsPatientFormLink ?: checkNotNull(getFallbackConfig()).homeWidgetColorsPatientFormLink,
        homeWidgetColorsFindMyClinic = homeWidgetColorsFindMyClinic ?: checkNotNull(getFallbackConfig()).homeWidgetColorsFindMyClinic,
        homeWidgetColorsSupport = homeWidgetColorsSupport ?: checkNotNull(getFallbackConfig()).homeWidgetColorsSupport,
        homeWidgetColorsQrCode = homeWidgetColorsQrCode ?: checkNotNull(getFallbackConfig()).homeWidgetColorsQrCode,
        homeWidgetColorsOpinionEvent = homeWidgetColorsOpinionEvent ?: checkNotNull(getFallbackConfig()).homeWidgetColorsOpinionEvent,
        homeWidgetColorsLastClinic = homeWidgetColorsLastClinic ?: checkNotNull(getFallbackConfig()).homeWidgetColorsLastClinic,
        homeWidgetColorsLastDoctor = homeWidgetColorsLastDoctor ?: checkNotNull(getFallbackConfig()).homeWidgetColorsLastDoctor,
        homeWidgetColorsAppointmentDeferredPaymentFailed = homeWidgetColorsAppointmentDeferredPaymentFailed ?: checkNotNull(getFallbackConfig()).homeWidgetColorsAppointmentDeferredPaymentFailed,
        homeWidgetColorsVaccination = homeWidgetColorsVaccination,
        homeWidgetColorsPassAnalyzes = homeWidgetColorsPassAnalyzes ?: checkNotNull(getFallbackConfig()).homeWidgetColorsPassAnalyzes,
        homeWidgetColorsSadkomedAnalyzes = homeWidgetColorsSadkomedAnalyzes ?: checkNotNull(getFallbackConfig()).homeWidgetColorsSadkomedAnalyzes,
        isOnlineDoctorsEnabled = isOnlineDoctorsEnabled ?: checkNotNull(getFallbackConfig()).isOnlineDoctorsEnabled,
        homeDoctorsTelemedEnabled = homeDoctorsTelemedEnabled ?: checkNotNull(getFallbackConfig()).homeDoctorsTelemedEnabled,
        healthPlaceholders = healthPlaceholders?.filterNotNull()?.map { FeedPlaceholder.valueOf(it.name) } ?: checkNotNull(getFallbackConfig()).healthPlaceholders,
        isFilterByCustomizationInMedicalCard = isFilterByCustomizationInMedicalCard ?: checkNotNull(getFallbackConfig()).isFilterByCustomizationInMedicalCard,
        isEmcmosGarnezoVisibilityEnabled = isEmcmosGarnezoVisibilityEnabled ?: checkNotNull(getFallbackConfig()).isEmcmosGarnezoVisibilityEnabled,
        isDoctorAddingEnabled = isDoctorAddingEnabled ?: checkNotNull(getFallbackConfig()).isDoctorAddingEnabled,
        medicalCardTypes = medicalCardTypes?.filterNotNull()?.map { MedicalCardConfigTypes.valueOf(it.name) }?.toSet() ?: checkNotNull(getFallbackConfig()).medicalCardTypes,
        medicalCardTypesWithAddition = medicalCardTypesWithAddition?.filterNotNull()?.map { MedicalCardConfigTypes.valueOf(it.name) }?.toSet() ?: checkNotNull(getFallbackConfig()).medicalCardTypesWithAddition,
        medicalCardTypesWithComments = medicalCardTypesWithComments?.filterNotNull()?.map { MedicalCardConfigTypes.valueOf(it.name) } ?: checkNotNull(getFallbackConfig()).medicalCardTypesWithComments,
        monitoringTypes = monitoringTypes?.filterNotNull()?.map { MonitoringTypes.valueOf(it.name) }?.toSet() ?: checkNotNull(getFallbackConfig()).monitoringTypes,
        isTreatmentPlanAddingEnabled = isTreatmentPlanAddingEnabled ?: checkNotNull(getFallbackConfig()).isTreatmentPlanAddingEnabled,
        isMedicamentsAddingEnabled = isMedicamentsAddingEnabled ?: checkNotNull(getFallbackConfig()).isMedicamentsAddingEnabled,
        isTreatmentPlanCommentsEnabled = isTreatmentPlanCommentsEnabled ?: checkNotNull(getFallbackConfig()).isTreatmentPlanCommentsEnabled,
        isMedicamentsCommentsEnabled = isMedicamentsCommentsEnabled ?: checkNotNull(getFallbackConfig()).isMedicamentsCommentsEnabled,
        isEventAddEnabled = isEventAddEnabled ?: checkNotNull(getFallbackConfig()).isEventAddEnabled,
        isEventCancelEnabled = isEventCancelEnabled ?: checkNotNull(getFallbackConfig()).isEventCancelEnabled,
        isAddToCalendarEnabled = isAddToCalendarEnabled ?: checkNotNull(getFallbackConfig()).isAddToCalendarEnabled,
        isAppointmentSurveyEnabled = isAppointmentSurveyEnabled ?: checkNotNull(getFallbackConfig()).isAppointmentSurveyEnabled,
        isShowAppointmentPrices = isShowAppointmentPrices ?: checkNotNull(getFallbackConfig()).isShowAppointmentPrices,
        isShowAppointmentTags = isShowAppointmentTags ?: checkNotNull(getFallbackConfig()).isShowAppointmentTags,
        isShowAppointmentInGarnezo = isShowAppointmentInGarnezo ?: checkNotNull(getFallbackConfig()).isShowAppointmentInGarnezo,
        isDoctorChatEnabled = isDoctorChatEnabled ?: checkNotNull(getFallbackConfig()).isDoctorChatEnabled,
        isClinicChatEnabled = isClinicChatEnabled ?: checkNotNull(getFallbackConfig()).isClinicChatEnabled,
        hideChatBlockClinic = hideChatBlockClinic ?: checkNotNull(getFallbackConfig()).hideChatBlockClinic,
        doctorQuickFilters = doctorQuickFilters?.filterNotNull()?.map { DoctorSearchFilters.valueOf(it.name) }?.toSet() ?: checkNotNull(getFallbackConfig()).doctorQuickFilters,
        doctorSortItems = doctorSortItems?.filterNotNull()?.map { SearchSortType.valueOf(it.name) }?.toSet() ?: checkNotNull(getFallbackConfig()).doctorSortItems,
        doctorSearchFilters = doctorSearchFilters?.filterNotNull()?.map { DoctorSearchFilters.valueOf(it.name) }?.toSet() ?: checkNotNull(getFallbackConfig()).doctorSearchFilters,
        isDoctorSharingEnabled = isDoctorSharingEnabled ?: checkNotNull(getFallbackConfig()).isDoctorSharingEnabled,
        isDoctorAddToFavoriteEnabled = isDoctorAddToFavoriteEnabled ?: checkNotNull(getFallbackConfig()).isDoctorAddToFavoriteEnabled,
        isDoctorReviewEnabled = isDoctorReviewEnabled ?: checkNotNull(getFallbackConfig()).isDoctorReviewEnabled,
        isShowCompanyInsteadOfClinic = isShowCompanyInsteadOfClinic ?: checkNotNull(getFallbackConfig()).isShowCompanyInsteadOfClinic,
        isOnlyOneClinic = isOnlyOneClinic ?: checkNotNull(getFallbackConfig()).isOnlyOneClinic,
        isClinicReviewEnabled = isClinicReviewEnabled ?: checkNotNull(getFallbackConfig()).isClinicReviewEnabled,
        isClinicSharingEnabled = isClinicSharingEnabled ?: checkNotNull(getFallbackConfig()).isClinicSharingEnabled,
        isShowClinicDetailMap = isShowClinicDetailMap ?: checkNotNull(getFallbackConfig()).isShowClinicDetailMap,
        isShowFilials = isShowFilials ?: checkNotNull(getFallbackConfig()).isShowFilials,
        isClinicAddToFavoriteEnabled = isClinicAddToFavoriteEnabled ?: checkNotNull(getFallbackConfig()).isClinicAddToFavoriteEnabled,
        insuranceButtons = insuranceButtons?.filterNotNull()?.map { InsuranceButton.valueOf(it.name) } ?: checkNotNull(getFallbackConfig()).insuranceButtons,
        isShowProfileBarcode = isShowProfileBarcode ?: checkNotNull(getFallbackConfig()).isShowProfileBarcode,
        isFetchProfileBarcode = isFetchProfileBarcode ?: checkNotNull(getFallbackConfig()).isFetchProfileBarcode,
        profileAdditionalFields = profileAdditionalFields?.filterNotNull()?.map { ProfileAdditionalField.valueOf(it.name) }
            ?: checkNotNull(getFallbackConfig()).profileAdditionalFields,
        notificationsNewMedicalData = notificationsNewMedicalData?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: checkNotNull(getFallbackConfig()).notificationsNewMedicalData,
        notificationsEvent = notificationsEvent?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: checkNotNull(getFallbackConfig()).notificationsEvent,
        notificationsChatMessageFromDoctor = notificationsChatMessageFromDoctor?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: checkNotNull(getFallbackConfig()).notificationsChatMessageFromDoctor,
        notificationsChatMessageFromClinic = notificationsChatMessageFromClinic?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: checkNotNull(getFallbackConfig()).notificationsChatMessageFromClinic,
        notificationsMedicament = notificationsMedicament?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: checkNotNull(getFallbackConfig()).notificationsMedicament,
        notificationsMarketingCampaign = notificationsMarketingCampaign?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: checkNotNull(getFallbackConfig()).notificationsMarketingCampaign,
        notificationsMarketingNews = notificationsMarketingNews?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: Logger.error("", "Required notificationsMarketingNews is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).notificationsMarketingNews },
        notificationsMarketingSurvey = notificationsMarketingSurvey?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: Logger.error("", "Required notificationsMarketingSurvey is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).notificationsMarketingSurvey },
        notificationsReview = notificationsReview?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: Logger.error("", "Required notificationsReview is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).notificationsReview },
        notificationsMarketingLoyaltyProgram = notificationsMarketingLoyaltyProgram?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: Logger.error("", "Required notificationsMarketingLoyaltyProgram is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).notificationsMarketingLoyaltyProgram },
        notificationsNewSiteFeatures = notificationsNewSiteFeatures?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: Logger.error("", "Required notificationsNewSiteFeatures is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).notificationsNewSiteFeatures },
        helpDeskAssigneeTeams = helpDeskAssigneeTeams?.filterNotNull()?.map { HelpDeskAssigneeTeam.valueOf(it.name) }?.toSet()
            ?: Logger.error("", "Required helpDeskAssigneeTeams is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).helpDeskAssigneeTeams },
        showAuthLanguageSelect = showAuthLanguageSelect
            ?: Logger.error("", "Required showAuthLanguageSelect is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).showAuthLanguageSelect },
        orderMedicamentsUrl = orderMedicamentsUrl,
        insuranceClinicsDestination = InsuranceClinicsDestination.valueOf(
            insuranceClinicsDestination?.name
                ?: Logger.error("", "Required insuranceClinicsDestination is missing, object: $this")
                    .let { checkNotNull(getFallbackConfig()).insuranceClinicsDestination.name }
        ),
        homeClinicChatWidgetDestination = HomeClinicChatWidgetDestination.valueOf(
            homeClinicChatWidgetDestination?.name
                ?: Logger.error("", "Required homeClinicChatWidgetDestination is missing, object: $this")
                    .let { checkNotNull(getFallbackConfig()).homeClinicChatWidgetDestination.name }
        ),
        homeAppointmentDoctorWidgetDestination = HomeAppointmentDoctorWidgetDestination.valueOf(
            homeAppointmentDoctorWidgetDestination?.name
                ?: Logger.error("", "Required homeAppointmentDoctorWidgetDestination is missing, object: $this")
                    .let { checkNotNull(getFallbackConfig()).homeAppointmentDoctorWidgetDestination.name }
        ),
        showNotConnectedClinicPhone = showNotConnectedClinicPhone
            ?: Logger.error("", "Required showNotConnectedClinicPhone is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).showNotConnectedClinicPhone },
        patientFormUrl = patientFormUrl,
        amplitudeApiKey = amplitudeApiKey,
        insuranceDispatchCenterClinicId = insuranceDispatchCenterClinicId,
        workAreaMapUrl = workAreaMapUrl,
        financeWidgetColorsPayments = financeWidgetColorsPayments,
        financeWidgetColorsReplenishment = financeWidgetColorsReplenishment,
        financeWidgetColorsHistory = financeWidgetColorsHistory,
        financeWidgetColorsStatements = financeWidgetColorsStatements,
        financeWidgetColorsCards = financeWidgetColorsCards,
        isClinicAddingEnabled = isClinicAddingEnabled
            ?: Logger.error("", "Required isClinicAddingEnabled is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).isClinicAddingEnabled },
        welsaVioFilters = welsaVioFilters?.filterNotNull()?.map { WelsaVioFilters.valueOf(it.name) }?.toSet()
            ?: Logger.error("", "Required welsaVioFilters is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).welsaVioFilters },
        supportShowsFeedbackForm = supportShowsFeedbackForm
            ?: Logger.error("", "Required supportShowsFeedbackForm is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).supportShowsFeedbackForm },
        defaultCityId = defaultCityId,
        insuranceClinicsShowContacts = insuranceClinicsShowContacts,
        showAnalyzesShowcaseInClinic = showAnalyzesShowcaseInClinic,
        analyzesShowcaseTestPlaces = analyzesShowcaseTestPlaces?.let { AnalyzesShowcaseTestPlace.valueOf(it.name) },
        paymentSpbDefault = paymentSpbDefault ?: false,
        feedEventsShowAddress = feedEventsShowAddress ?: false,
        isInfoclinicaLoyaltyDetailsEnabled = isInfoclinicaLoyaltyDetailsEnabled ?: false,
        languages = languages?.filterNotNull()?.toSet() ?: checkNotNull(getFallbackConfig()).languages,
        showOnlyAllowedRegistrationMethods = showOnlyAllowedRegistrationMethods ?: checkNotNull(getFallbackConfig()).showOnlyAllowedRegistrationMethods,
        showVpnWarning = showVpnWarning ?: false,
        insuranceConnectShowChatButton = insuranceConnectShowChatButton ?: false,
        homeSelroTixWidgetDestination = when (homeSelroTixWidgetDestination) {
            // A missing source is not sent to the fallback config; it is mapped to the same
            // destination as Telemed. So null and Telemed both give
            // HomeSelroTixWidgetDestination.Telemed.
            null,
            HomeDoctorsOnlineWidgetSource.Telemed -> HomeSelroTixWidgetDestination.Telemed
            // Because this when is used as an expression, the compiler requires every case of
            // HomeDoctorsOnlineWidgetSource to be covered. Adding a constant to that type
            // therefore stops compilation until it is mapped here.
            HomeDoctorsOnlineWidgetSource.OnlineDoctors -> HomeSelroTixWidgetDestination.OnlineDoctors
        },
        isEdnaChatEnabled = isEdnaChatEnabled ?: false,
        isDoctorSocialSharingEnabled = isDoctorSocialSharingEnabled ?: false,
        isBiologicalSexRequiredInProfile = isBiologicalSexRequiredInProfile ?: false,
        telemedWidgetSiteUrl = telemedWidgetSiteUrl ?: "",
        homeWidgetColorsCapitalpolisEcosystem = homeWidgetColorsCapitalpolisEcosystem ?: "#ACE9FC",
        homeWidgetColorsCapitalpolisOms = homeWidgetColorsCapitalpolisOms ?: "#B4F5D6",
        insuranceConnectShowSkipButton = insuranceConnectShowSkipButton ?: false,
        isInsuranceRegistrationStepRequired = isInsuranceRegistrationStepRequired ?: false,
        medicalCardIsTimeHidden = medicalCardIsTimeHidden ?: false,
        isAppointmentWaitingListEnabled = isAppointmentWaitingListEnabled ?: false,
        isPinCodeRequired = isPinCodeRequired ?: false,
        defaultPhonePrefix = defaultPhonePrefix
            ?: Logger.error("", "Required defaultPhonePrefix is missing, object: $this")
                .let { checkNotNull(getFallbackConfig()).defaultPhonePrefix },
        notificationsDocumentsForSignature = notificationsDocumentsForSignature?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: checkNotNull(getFallbackConfig()).notificationsDocumentsForSignature,
        notificationsFinance = notificationsFinance?.filterNotNull()?.map { NotificationType.valueOf(it.name) }?.toSet()
            ?: checkNotNull(getFallbackConfig()).notificationsFinance,
    )
}
