package eventui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import shimmer.createShimmerEffect
import theme.EventColors
import theme.resolveEventColor

/**
 * The placeholder of an event while the list loads: an avatar, four text lines and a divider, all
 * shimmering.
 */
@Composable
fun EventShimListItem(
    // Default shimmer tinted with the placeholder color
    shimmer: Shimmer = rememberShimmer(
        ShimmerBounds.View,
        createShimmerEffect(resolveEventColor(EventColors.Placeholder)),
    ),
) {
    // Every placeholder shape re-resolves this same color.
    val placeholder = EventColors.Placeholder

    // Outer column
    Column(
        modifier = Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .shimmer(shimmer),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Header row
        Row(
            horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.Start),
            verticalAlignment = Alignment.Top,
        ) {
            // Avatar placeholder
            Spacer(Modifier.size(32.dp).clip(CircleShape).background(resolveEventColor(placeholder)))

            // Text lines column
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The title uses 16.dp with 0.85f. The three lines below use 8.dp with fractions
                // 0.38f, 0.38f and 0.79f, each 8.dp below the line above.
                Spacer(
                    Modifier.height(16.dp).fillMaxWidth(0.85f)
                        .clip(RoundedCornerShape(100.dp)).background(resolveEventColor(placeholder)),
                )
                listOf(0.38f, 0.38f, 0.79f).forEach { fraction ->
                    Spacer(
                        Modifier.padding(top = 8.dp).height(8.dp).fillMaxWidth(fraction)
                            .clip(RoundedCornerShape(100.dp))
                            .background(resolveEventColor(placeholder)),
                    )
                }
            }
        }

        // Divider
        Spacer(Modifier.height(1.dp).fillMaxWidth().background(resolveEventColor(placeholder)))
    }
}
