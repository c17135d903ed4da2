/*
 * Builds a shimmer theme that sweeps a faded band of the given color across content.
 */
package shimmer

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import com.valentinilk.shimmer.ShimmerTheme
import com.valentinilk.shimmer.defaultShimmerTheme

fun createShimmerEffect(
    color: Color,
): ShimmerTheme {
    // Each cycle waits 1500 ms, then sweeps linearly for 600 ms and restarts, so one cycle takes
    // 2100 ms. SrcIn keeps the shimmer inside the drawn content, the band is tilted 20 degrees,
    // and the colors fade to 24% alpha in the middle and back to full.
    return defaultShimmerTheme.copy(
        infiniteRepeatable(
            tween(600, 1500, LinearEasing),
            RepeatMode.Restart,
        ),
        BlendMode.SrcIn,
        20f,
        listOf(
            color,
            color.copy(alpha = 0.24f),
            color,
        ),
    )
}
