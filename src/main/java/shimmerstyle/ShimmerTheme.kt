package shimmerstyle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.valentinilk.shimmer.ShimmerTheme
import shimmer.createShimmerEffect

/** The placeholders' shimmer in [color], kept while the colour stays. */
@Composable
fun rememberShimmerTheme(color: Color): ShimmerTheme = remember(color) { createShimmerEffect(color) }
