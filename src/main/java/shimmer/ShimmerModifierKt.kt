/*
 * Modifier that applies a shimmer when a condition holds and otherwise returns the receiver
 * unchanged. It optionally clips to rounded corners, then uses the given Shimmer or a remembered
 * one themed from the event shimmer color.
 */
package shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.Shimmer
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import theme.EventColors
import theme.resolveEventColor

fun Modifier.applyShimmerIf(
    effect: Shimmer? = null,
    radius: Dp = 0.dp,
    isVisible: () -> Boolean
): Modifier {
    // isVisible is called once, when the modifier chain is built. Clipping comes before the
    // shimmer, so with a radius above 0 dp the effect and background stay inside the rounded
    // shape.
    return if (isVisible()) {
        (if (radius > 0.dp)
            clip(shape = RoundedCornerShape(radius))
        else
            this).composed {
            // 쉬머 이펙트 값
            val shimmerEffect = effect
                ?: rememberShimmer(
                    ShimmerBounds.View,
                    createShimmerEffect(
                        color = resolveEventColor(EventColors.Shimmer),
                    ),
                )

            // 쉬머 적용
            return@composed shimmer(shimmerEffect).background(Color.Green)
        }
    } else {
        // Hidden state returns the original modifier, with no clip and no shimmer.
        this
    }
}
