/*
 * Maps the string fields of a legacy CampaignModel onto the campaign enums and then onto a
 * ButtonState through ButtonStateFormatter. The parsers match exact, case-sensitive strings:
 * currency codes are uppercase while the other values are lowercase.
 */
package app.campaign.presentation

import android.content.res.Resources
import java.util.Locale
import me.ondoc.data.models.CampaignModel
import me.ondoc.data.models.Currency
import buttons.BuyButton
import buttonstate.ButtonState
import campaigns.ButtonType
import campaigns.PreviewType
import campaigns.SaleType

/**
 * An unknown or differently cased string gives null.
 */
fun String.parseButtonType(): ButtonType? = when (this) {
    "from" -> ButtonType.FROM
    "free" -> ButtonType.FREE
    "actual" -> ButtonType.ACTUAL
    "more" -> ButtonType.MORE
    else -> null
}

fun String.parseCurrency(): Currency? = when (this) {
    "RUB" -> Currency.RUB
    "UAH" -> Currency.UAH
    "USD" -> Currency.USD
    "EUR" -> Currency.EUR
    "KZT" -> Currency.KZT
    "AED" -> Currency.AED
    "AMD" -> Currency.AMD
    else -> null
}

/**
 * Unlike the other parsers this one never returns null: any unknown string becomes NONE, which
 * hides the button outside campaign details.
 */
fun String.parsePreviewType() = when (this) {
    "none" -> PreviewType.NONE
    "campaign" -> PreviewType.CAMPAIGN
    "sale" -> PreviewType.SALE
    "price" -> PreviewType.PRICE
    else -> PreviewType.NONE
}

fun String.parseSaleType(): SaleType? = when (this) {
    "rub" -> SaleType.RUB
    "percent" -> SaleType.PERCENT
    else -> null
}

/**
 * Returns Hidden for a null model and for a missing or unrecognized currency or button type. A
 * missing preview type becomes NONE and a missing sale type stays null.
 */
fun CampaignModel?.toButtonState(
    locale: Locale,
    resources: Resources
): ButtonState {
    if (this == null) return ButtonState.Hidden
    val button = BuyButton(
        id = id,
        name = name.orEmpty(),
        actualValue = buttonValue,
        currency = currency?.parseCurrency() ?: return ButtonState.Hidden,
        previewType = previewType?.parsePreviewType() ?: PreviewType.NONE,
        previewValue = previewValue,
        saleType = saleType?.parseSaleType(),
        buttonType = buttonType?.parseButtonType() ?: return ButtonState.Hidden,
        buttonValue = buttonValue
    )
    return ButtonStateFormatter.buildButtonState(
        button,
        locale,
        true,
        resources = resources
    )
        ?: ButtonState.Hidden
}
