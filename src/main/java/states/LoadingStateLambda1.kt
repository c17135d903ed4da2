package states

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import scopes.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.EventColors
import theme.resolveEventColor

/**
 * Draws a column of six rounded bars in the placeholder colour. The bars alternate between one
 * built from 16 and 0.7 and one built from 8 and 0.5.
 */
val LoadingStateLambda1: @Composable BoxScope.() -> Unit = {
    Column {
        // Every bar starts again from the base modifier rather than from the previous bar's
        // modifier, so the 16 and 32 values never add up. The top padding alternates: 16 before
        // each 8 bar and 32 before each 16 bar, giving three pairs of a 16 bar and an 8 bar.
        LoadingBar(0.dp, 16.dp, 0.7f)
        LoadingBar(16.dp, 8.dp, 0.5f)
        LoadingBar(32.dp, 16.dp, 0.7f)
        LoadingBar(16.dp, 8.dp, 0.5f)
        LoadingBar(32.dp, 16.dp, 0.7f)
        LoadingBar(16.dp, 8.dp, 0.5f)
    }
}

@Composable
private fun LoadingBar(top: Dp, height: Dp, fraction: Float) {
    Box(
        Modifier
            .padding(top = top)
            .height(height)
            .fillMaxWidth(fraction)
            .clip(RoundedCornerShape(100.dp))
            .background(resolveEventColor(EventColors.Placeholder)),
    )
}
