/*
 * Draws a 1dp neutral-coloured horizontal divider that is inset 16dp from the start edge.
 */
package app.ui.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.EventColors
import theme.dividerColor

@Composable
fun ListDividerLayout(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes after the built-in start padding, so any padding it adds is on
    // top of the 16dp inset instead of replacing it.
    Divider(
        modifier = Modifier
            .padding(start = 16.dp)
            .then(modifier),
        thickness = 1.dp,
        color = EventColors.Neutral.dividerColor(),
    )
}
