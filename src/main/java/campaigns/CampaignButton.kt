package campaigns

import me.ondoc.data.models.Currency

/** What a campaign's button previews: a sale, a price, the campaign itself, or nothing. */
enum class PreviewType { SALE, PRICE, CAMPAIGN, NONE }

/** What the button's amount means: a price from, free, the actual price, or "more". */
enum class ButtonType { FROM, FREE, ACTUAL, MORE }

/** A sale in percent or in money. */
enum class SaleType { PERCENT, RUB }

/** A campaign's button as the server sends it. */
data class CampaignButton(
    val id: Long,
    val name: String?,
    val buttonValue: Long?,
    val currency: Currency = Currency.RUB,
    val previewType: PreviewType = PreviewType.NONE,
    val previewValue: Long?,
    val saleType: SaleType?,
    val buttonType: ButtonType = ButtonType.MORE,
)
