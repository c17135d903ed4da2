package states

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import scopes.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import theme.EventColors
import theme.resolveEventColor

/**
 * Last of the five identical blocks, 129 with corner radius 12.
 */
val LoadingStateLambda6: @Composable BoxScope.() -> Unit = {
    Box(
        Modifier
            .height(129.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(resolveEventColor(EventColors.Placeholder)),
    )
}
