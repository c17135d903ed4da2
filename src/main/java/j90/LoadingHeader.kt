/*
 * Draws a shimmering loading skeleton: two rounded bars stacked in a padded column.
 */
package j90

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.shimmer
import design.EventColors
import ut.shimmerBackground

/** The placeholder of a screen's header while it loads: a title bar and a shorter line below it. */
@Composable
fun LoadingHeader(shimmer: Shimmer) {
    // The shimmer modifier on the column animates both bars with the caller's Shimmer instance.
    Column(Modifier.padding(16.dp).shimmer(shimmer)) {
        // Half the width; a 100.dp radius exceeds half of 24.dp, so the ends are fully round.
        Box(Modifier.height(24.dp).fillMaxWidth(0.5f).clip(RoundedCornerShape(100.dp)).background(EventColors.Palette.shimmerBackground()))
        // 30% wide and 16.dp tall, 12.dp below the first bar.
        Box(Modifier.padding(top = 12.dp).height(16.dp).fillMaxWidth(0.3f).clip(RoundedCornerShape(100.dp)).background(EventColors.Palette.shimmerBackground()))
    }
}
