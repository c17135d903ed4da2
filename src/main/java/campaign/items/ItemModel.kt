package campaign.items

import marketing.models.CampaignItemData
import marketing.models.CampaignSessionData

/** A service of a campaign: its id and name. */
data class ItemModel(val id: Long, val name: String?)

/** The session's services, in their order. */
fun List<CampaignItemData>.toTargets(session: CampaignSessionData): List<ItemModel> = map { ItemModel(it.id, it.name) }
