package me.ondoc.data.models

/**
 * A campaign's buy button as the older answers carry it: its types and currency as the server's
 * words ("from", "sale", "RUB", ...), read by the campaign parser.
 */
data class CampaignModel(
    val id: Long,
    val name: String?,
    val buttonValue: Long?,
    val currency: String?,
    val previewType: String?,
    val previewValue: Long?,
    val saleType: String?,
    val buttonType: String?,
)
