package buttons

import campaigns.ButtonType
import campaigns.PreviewType
import campaigns.SaleType
import me.ondoc.data.models.Currency

/** A campaign's buy button: the amounts it shows, in [currency], and how it shows them. */
data class BuyButton(
    val id: Long,
    val name: String?,
    val actualValue: Long?,
    val currency: Currency,
    val previewType: PreviewType,
    val previewValue: Long?,
    val saleType: SaleType?,
    val buttonType: ButtonType,
    val buttonValue: Long?,
)
