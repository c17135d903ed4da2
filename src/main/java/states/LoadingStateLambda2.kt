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
 * Draws one block clipped with corners rounded at 12, built from 129, in the placeholder colour.
 * The body matches LoadingStateLambda3 to 6.
 */
val LoadingStateLambda2: @Composable BoxScope.() -> Unit = {
    Box(
        Modifier
            .height(129.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(resolveEventColor(EventColors.Placeholder)),
    )
}
