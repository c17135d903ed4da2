package effects

import androidx.compose.ui.graphics.Color
import com.valentinilk.shimmer.ShimmerTheme
import com.valentinilk.shimmer.defaultShimmerTheme

/** A shimmer whose light sweeps over this colour. */
fun Color.toShimmerBrush(): ShimmerTheme =
    defaultShimmerTheme.copy(shaderColors = listOf(copy(alpha = 0.5f), this, copy(alpha = 0.5f)))
