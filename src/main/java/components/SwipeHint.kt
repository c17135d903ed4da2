/*
 * Draws a tappable hint: an icon and a text on a rounded plate in the given colour. It is an
 * extension on AppTheme, so it must be called in that scope, although the body reads nothing from
 * it.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme.AppTheme

/** A hint with its icon on a [color] plate; a tap calls [onClick]. */
@Composable
fun AppTheme.SwipeHint(text: String, color: Color, modifier: Modifier, @DrawableRes icon: Int, onClick: () -> Unit) {
    // The padding comes last, so the 12dp lies inside both the coloured plate and the tap area.
    Row(
        modifier = modifier
            .background(color, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative and has no content description; the text carries the meaning.
        Icon(painterResource(icon), contentDescription = null)
        Text(text, Modifier.padding(start = 8.dp))
    }
}
