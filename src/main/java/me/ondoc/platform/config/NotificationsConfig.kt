package me.ondoc.platform.config

/** The notification types enabled for each kind of notification, as JsonConfig.notifications gives them. */
data class NotificationsConfig(
    val newMedicalData: Set<NotificationType>,
    val event: Set<NotificationType>,
    val chatMessageFromDoctor: Set<NotificationType>,
    val chatMessageFromClinic: Set<NotificationType>,
    val medicament: Set<NotificationType>,
    val marketingCampaign: Set<NotificationType>,
    val marketingNews: Set<NotificationType>,
    val marketingSurvey: Set<NotificationType>,
    val review: Set<NotificationType>,
    val marketingLoyaltyProgram: Set<NotificationType>,
    val newSiteFeatures: Set<NotificationType>,
    val documentsForSignature: Set<NotificationType>,
    val finance: Set<NotificationType>,
)
