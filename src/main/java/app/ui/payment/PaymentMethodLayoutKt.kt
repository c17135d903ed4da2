/*
 * Shows one payment method as a row: a brand icon for a saved card or the SBP icon, followed by
 * text that fills the rest of the row. The icon's padding and size are chosen so that every
 * method's icon takes the same width, which keeps the texts of different rows aligned.
 */
package app.ui.payment

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import cards.CardSource

import resources.DrawableRes
import resources.StringRes

import theme.EventColors
import theme.toTextStyle

@Composable
fun RowScope.PaymentMethodLayout(
    paymentMethod: CardSource,
) {
    // The first value is the horizontal padding on each side of the icon and the second is the
    // icon's size. An unknown brand uses a 24dp icon with 4dp on either side, so 4 + 24 + 4 =
    // 32dp, the same width as a 32dp branded or SBP icon with no padding.
    val (paddingEnd, paddingIcons) = when (paymentMethod) {
        is CardSource.SavedCard -> if (paymentMethod.brand == CardSource.SavedCard.Brand.UNKNOWN) {
            4.dp to 24.dp
        } else {
            0.dp to 32.dp
        }

        CardSource.Sbp -> 0.dp to 32.dp
    }

    val iconResource: Painter = when (paymentMethod) {
        is CardSource.SavedCard -> when (paymentMethod.brand) {
            CardSource.SavedCard.Brand.VISA -> painterResource(DrawableRes.uikit_ic_visa)
            CardSource.SavedCard.Brand.MASTERCARD -> painterResource(DrawableRes.uikit_ic_mc)
            CardSource.SavedCard.Brand.MIR -> painterResource(DrawableRes.ic_mir_logo)
            CardSource.SavedCard.Brand.UNKNOWN -> painterResource(DrawableRes.uikit_ic_card)
        }

        CardSource.Sbp -> painterResource(DrawableRes.uikit_ic_sbp)
    }

    val modifier = Modifier
        .padding(start = 16.dp)
        .padding(horizontal = paddingEnd)
        .size(paddingIcons)
    Image(iconResource, null, modifier)

    // A saved card with a null number shows empty text.
    val text = when (paymentMethod) {
        is CardSource.SavedCard -> paymentMethod.number.orEmpty()
        CardSource.Sbp -> stringResource(StringRes.payment_methods_sbp)
    }
    // The weight makes the text take whatever width the icon leaves in the row.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp)
            .weight(1.0f),
        style = EventColors.Body.toTextStyle(),
    )
}
