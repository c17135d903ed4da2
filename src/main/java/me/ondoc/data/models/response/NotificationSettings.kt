package me.ondoc.data.models.response

import com.google.gson.Gson

/**
 * The patient's notification settings: for each kind of notice, whether it comes by e-mail, push
 * or SMS. The settings screen changes them in place and saves them all at once.
 */
class NotificationSettings {
    var chatMessageFromClinicEmail: Boolean = false
    var chatMessageFromClinicPush: Boolean = false
    var chatMessageFromClinicSms: Boolean = false
    var chatMessageFromDoctorEmail: Boolean = false
    var chatMessageFromDoctorPush: Boolean = false
    var chatMessageFromDoctorSms: Boolean = false
    var clinicPush: Boolean = false
    var clinicSms: Boolean = false
    var documentsForSignatureEmail: Boolean = false
    var documentsForSignaturePush: Boolean = false
    var eventEmail: Boolean = false
    var eventPush: Boolean = false
    var eventSms: Boolean = false
    var financeEmail: Boolean = false
    var financePush: Boolean = false
    var marketingCampaignEmail: Boolean = false
    var marketingCampaignPush: Boolean = false
    var marketingCampaignSms: Boolean = false
    var marketingLoyaltyProgramEmail: Boolean = false
    var marketingLoyaltyProgramPush: Boolean = false
    var marketingLoyaltyProgramSms: Boolean = false
    var marketingNewsEmail: Boolean = false
    var marketingNewsPush: Boolean = false
    var marketingNewsSms: Boolean = false
    var marketingSurveyEmail: Boolean = false
    var marketingSurveyPush: Boolean = false
    var marketingSurveySms: Boolean = false
    var medicamentEmail: Boolean = false
    var medicamentPush: Boolean = false
    var medicamentSms: Boolean = false
    var newMedicalDataEmail: Boolean = false
    var newMedicalDataPush: Boolean = false
    var newMedicalDataSms: Boolean = false
    var newSiteFeaturesEmail: Boolean = false
    var newSiteFeaturesPush: Boolean = false
    var reviewEmail: Boolean = false
    var reviewPush: Boolean = false
    var reviewSms: Boolean = false

    /** Every setting under its name, as the server takes them. */
    fun toMap(): Map<String, Boolean> =
        Gson().toJsonTree(this).asJsonObject.entrySet().associate { it.key to it.value.asBoolean }
}
