/*
 * Shows a vector drawable, given by the resource id in title, as a round clickable button. The
 * icon is tinted with textColor and drawn over a filled circular background. The caller's modifier
 * is applied first, so its size or offset frames the circle. After that, clipping, background,
 * click handling and inner padding follow in a fixed order.
 */
package app.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import modifiers.clickableRipple
import theme.EventColors
import theme.containerColor
import theme.contentColor

@Composable
fun RoundButtonWithBackground(
    modifier: Modifier = Modifier,
    @DrawableRes
    title: Int,
    padding: Dp = 4.dp,
    textColor: Color = EventColors.Neutral.contentColor(),
    backgroundColor: Color = EventColors.Neutral.containerColor(),
    onButtonClicked: () -> Unit,
) {
    // The clip comes before the background and the click, so both the fill and the ripple are
    // circular. Padding is last, so it shrinks only the icon inside the circle.
    // ContentScale.Inside keeps the icon at its own size unless it does not fit, and only then
    // scales it down.
    Image(
        imageVector = ImageVector.vectorResource(id = title),
        contentDescription = null,
        modifier = Modifier
            .then(modifier)
            .clip(CircleShape)
            .background(color = backgroundColor)
            .clickableRipple(false, onClick = onButtonClicked)
            .padding(padding),
        contentScale = ContentScale.Inside,
        colorFilter = ColorFilter.tint(textColor),
    )
}
