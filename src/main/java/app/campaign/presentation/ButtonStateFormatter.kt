/*
 * Turns a BuyButton into a ButtonState for the campaign UI. buildButtonState formats the price,
 * picks visibility from the preview type, decorates the title by button type and builds the
 * preview label, handing discount amounts to formatPreviewValue. Every money value goes through
 * PriceFormatter.toMoneyAmount and then PriceFormatter.format with the caller's resources and
 * locale. The fromCampaignDetails flag changes three things: the price comes from actualValue, a
 * NONE preview type still shows the button, and the title loses its button-type prefix and red
 * FREE colour. The object keeps no state between calls.
 */
package app.campaign.presentation

import android.content.res.Resources
import app.ui.PriceFormatter
import buttons.BuyButton
import buttonstate.ButtonState
import campaigns.ButtonType
import campaigns.PreviewType
import campaigns.SaleType
import me.ondoc.data.models.Currency
import uikit.BankOption
import uikit.StringRes
import java.util.Locale

object ButtonStateFormatter {

    /**
     * Builds the visible content or Hidden. The price, title and preview text are computed
     * independently, then combined only when hasPreviewType is true.
     */
    fun buildButtonState(
        button: BuyButton,
        locale: Locale,
        isNeedBackground: Boolean,
        resources: Resources,
        fromCampaignDetails: Boolean = false
    ): ButtonState? {
        // On the details path this stays null when actualValue or the money conversion is null;
        // the list path falls back to an empty string instead, so only the details title can be
        // null here.
        val priceValue = if (fromCampaignDetails) {
            button.actualValue?.let { value ->
                PriceFormatter.toMoneyAmount(
                    value,
                    button.currency,
                    fractionNotLost = false
                )?.let { amount ->
                    PriceFormatter.format(
                        amount,
                        resources,
                        locale
                    )
                }
            }
        } else {
            button.buttonValue?.let { value ->
                PriceFormatter.toMoneyAmount(
                    value,
                    button.currency,
                    fractionNotLost = false
                )?.let { amount ->
                    PriceFormatter.format(
                        amount,
                        resources,
                        locale
                    )
                }
            } ?: ""
        }

        // Decides visibility. Outside campaign details a NONE preview hides the whole button; on
        // the details screen it still shows with just the price.
        val hasPreviewType = when (button.previewType) {
            PreviewType.SALE -> true
            PreviewType.PRICE -> true
            PreviewType.CAMPAIGN -> true
            PreviewType.NONE -> fromCampaignDetails
        }
        // On the campaign details screen the price is shown as is, without the button type decoration.
        val buttonValue = if (!fromCampaignDetails) {
            when (button.buttonType) {
                // The result is the localized "from" string, a space, then the formatted price. An
                // empty price still leaves the prefix and the space.
                ButtonType.FROM -> "${resources.getString(StringRes.from)} $priceValue"
                ButtonType.FREE -> resources.getString(StringRes.free)
                ButtonType.ACTUAL -> priceValue
                // MORE produces an empty title, and the button stays visible when the preview type
                // allows it.
                ButtonType.MORE -> ""
            }
        } else {
            priceValue
        }
        // Computed for every preview type even when the button ends up Hidden; NONE gives an empty
        // label.
        val previewValueText = (when (button.previewType) {
            // The discount label is the localized word, a space, then the amount from
            // formatPreviewValue. A missing value or sale type leaves only the word and the space.
            PreviewType.SALE -> "${resources.getString(StringRes.discount)} " + formatPreviewValue(
                parsedPreviewValue = button.previewValue,
                saleType = button.saleType,
                currency = button.currency,
                locale = locale,
                resources = resources
            )

            // A PRICE preview shows the previewValue as money; the builder below strikes it
            // through, so it reads as the old price next to the title.
            PreviewType.PRICE -> button.previewValue?.let { value ->
                PriceFormatter.toMoneyAmount(
                    value,
                    button.currency,
                    fractionNotLost = false
                )?.let { amount ->
                    PriceFormatter.format(
                        amount,
                        resources,
                        locale
                    )
                }
            } ?: ""

            PreviewType.CAMPAIGN -> resources.getString(StringRes.promo_excl)
            PreviewType.NONE -> ""
        })
        return if (hasPreviewType) {

            // orEmpty covers the null price that the details path can produce.
            ButtonState.Visible.Content(
                title = buttonValue.orEmpty(),
                buttonTextColor = if (button.buttonType == ButtonType.FREE && fromCampaignDetails.not()) {
                    BankOption.uikit_red
                } else {
                    BankOption.uikit_black
                },
                previewValueText = previewValueText,
                previewTextColor = BankOption.uikit_red,
                isTextWithStrikeThrough = (button.previewType == PreviewType.PRICE),
                isNeedBackground = isNeedBackground
            )
        } else {
            ButtonState.Hidden
        }
    }

    /**
     * Returns an empty string when the value or sale type is null, or when the money conversion
     * fails for RUB.
     */
    fun formatPreviewValue(
        parsedPreviewValue: Long?,
        saleType: SaleType?,
        currency: Currency,
        locale: Locale,
        resources: Resources
    ): String {
        var result = ""
        if (parsedPreviewValue != null) {
            val value = parsedPreviewValue
            when (saleType) {
                // The raw number followed by a space and a percent sign, for example 15 becomes
                // "15 %".
                SaleType.PERCENT -> result = buildString { append(value).append(" %") }
                // Despite the RUB name, the amount is formatted in the currency passed in, not
                // forced to roubles.
                SaleType.RUB -> result = PriceFormatter.format(
                    PriceFormatter.toMoneyAmount(
                        value,
                        currency,
                        fractionNotLost = false
                    ),
                    resources,
                    locale
                ) ?: ""
                null -> {
                    result = ""
                }
            }
        }

        return result
    }

}
