/*
 * Draws a loading layer that blocks input: when the flag is set, a box fills the space it is
 * given, dims it with black at 40% alpha and centres a spinner; when it is not set, nothing is
 * drawn.
 */
package overlay

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/** While [isBlockingLoading], a dimmed progress over the whole screen takes every touch. */
@Composable
fun HostOverlay(isBlockingLoading: Boolean) {
    if (!isBlockingLoading) return
    // The click handler is empty and has no indication, so the box takes every tap without a
    // ripple and nothing beneath it reacts.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator()
    }
}
