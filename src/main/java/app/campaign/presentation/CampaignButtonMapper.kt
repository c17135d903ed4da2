/*
 * Adapts a nullable CampaignButton into a ButtonState by copying its fields into a BuyButton and
 * formatting it with the background enabled. A null receiver or a null result gives Hidden.
 */
package app.campaign.presentation

import android.content.res.Resources
import java.util.Locale
import buttons.BuyButton
import buttonstate.ButtonState
import campaigns.CampaignButton

fun CampaignButton?.toButtonState(
    locale: Locale,
    resources: Resources
): ButtonState {
    if (this == null) return ButtonState.Hidden
    // actualValue and buttonValue are both filled from buttonValue.
    val button = BuyButton(
        id = id,
        name = name,
        actualValue = buttonValue,
        currency = currency,
        previewType = previewType,
        previewValue = previewValue,
        saleType = saleType,
        buttonType = buttonType,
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
