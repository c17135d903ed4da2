package campaign.model

import campaign.items.ItemModel

/** A campaign session as the campaign screen shows it. */
data class CampaignSession(
    val id: Long,
    val campaignId: Long,
    val name: String?,
    val invoiceFile: String?,
    val title: String?,
    val subtitle: String?,
    val limit: Int?,
    val status: String?,
    val currency: String?,
    val active: Boolean,
    val targets: List<ItemModel>,
    val clinics: List<CampaignClinic>,
    val description: String?,
    val invoiceFiles: List<String>,
    val clinic: String?,
    val isTargeting: Boolean,
    val isTargeted: Boolean,
    val paymentActionListener: String?,
)

/** A clinic of the session and the services it gives there. */
data class CampaignClinic(val clinicId: Long, val clinicName: String?, val appointments: List<ItemModel>)
