/*
 * Two icon buttons for the clinic callback, one filled and one outlined, that differ only in
 * style. Each passes its icon, modifier and click straight to the Material button and gives the
 * icon no content description.
 */
package clinic.profile.callback

import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedIconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter

/** The callback button as a filled icon. */
@Composable
fun PrimaryIconCallbackButton(icon: Painter, modifier: Modifier, onClick: () -> Unit) {
    FilledIconButton(onClick = onClick, modifier = modifier) { Icon(icon, contentDescription = null) }
}

/** The callback button as an outlined icon. */
@Composable
fun SecondaryIconCallbackButton(icon: Painter, modifier: Modifier, onClick: () -> Unit) {
    OutlinedIconButton(onClick = onClick, modifier = modifier) { Icon(icon, contentDescription = null) }
}
