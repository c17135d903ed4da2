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
 * Identical block to LoadingStateLambda2 to 4: 129 with corners rounded at 12, in the placeholder
 * colour.
 */
val LoadingStateLambda5: @Composable BoxScope.() -> Unit = {
    Box(
        Modifier
            .height(129.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(resolveEventColor(EventColors.Placeholder)),
    )
}
