package app.ui.shimmer

import androidx.compose.ui.graphics.Color
import com.valentinilk.shimmer.ShimmerTheme
import shimmer.createShimmerEffect

/** The loading shims' sweep in [highlight]. */
fun shimmerTheme(highlight: Color): ShimmerTheme = createShimmerEffect(highlight)
