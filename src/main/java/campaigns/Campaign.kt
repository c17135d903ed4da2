package campaigns

/** A clinic's marketing campaign. */
data class Campaign(val campaignId: Long, val title: String? = null, val imageUrl: String? = null)
