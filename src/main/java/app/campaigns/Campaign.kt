package app.campaigns

import campaigns.CampaignButton

/** A clinic's marketing campaign as the patient sees it: read or not, its title, image and button. */
data class Campaign(
    val id: Long,
    val status: CampaignStatus?,
    val info: Info?,
) {
    data class Info(val title: String, val image: String?, val button: CampaignButton?)
}

/** Whether the patient has opened the campaign. */
enum class CampaignStatus { NEW, READ }
