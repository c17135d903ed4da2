/*
 * Draws one card of the health screen's feed as a row. The row holds the icon, a text column that
 * takes the free width, and then an optional new dot and close mark at the end.
 */
package app.feed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import modifiers.clickable
import theme.AppTheme

/** The cards of the health screen's feed. */
object LaneState {

    /**
     * A feed card: the [icon], the [title] and the [description] under it when there is one; a
     * dot marks it [isNew], and a [isClosable] card shows a close mark. Tappable when [onClick]
     * is given.
     */
    @Composable
    fun infoCard(
        @DrawableRes icon: Int,
        title: String,
        description: String?,
        isNew: Boolean,
        isClosable: Boolean,
        onClick: (() -> Unit)?,
    ) {
        // The horizontal padding lies outside the clipped surface background. clickable comes
        // before the inner 16dp padding, so the whole surface, padding included, takes taps. It is
        // added only when onClick is given.
        Row(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AppTheme.Colors.surface)
                .then(if (onClick != null) Modifier.clickable(onClick) else Modifier)
                .padding(16.dp),
        ) {
            // A 32dp vector icon, then a 12dp gap before the text.
            Image(ImageVector.vectorResource(icon), contentDescription = null, Modifier.size(32.dp))
            Spacer(Modifier.width(12.dp))
            // The weight takes all the width left over, which pushes the dot and the close mark to
            // the row's end.
            Column(Modifier.weight(1f)) {
                Text(title, style = AppTheme.Typography.title, color = AppTheme.Colors.textPrimary)
                description?.let { Text(it, style = AppTheme.Typography.body, color = AppTheme.Colors.textSecondary) }
            }
            // An 8dp circle in a fixed color.
            if (isNew) Box(Modifier.size(8.dp).background(Color(0xFFE53935), CircleShape))
            // The close mark is plain text with no click of its own. A tap on it reaches the row's
            // onClick, if there is one.
            if (isClosable) Text("×", color = AppTheme.Colors.textSecondary)
        }
    }
}
