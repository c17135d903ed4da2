package theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

/** The background of an event the patient has not opened yet. */
val EventColors.ContentGroup.unreadEventBackground: Color get() = Color(0xFFD6E8FB)

/** The background of an event already read: the group's light blue. */
fun EventColors.ContentGroup.blue20(): Color = container

/** The tint of the "preparation required" notice's icon. */
val EventColors.ContentGroup.preparationRequiredIcon: Color get() = Color(0xFFF39C12)

/** The body style in [textColor], by default the role's content colour. */
fun EventColors.textStyle(textColor: Color = content): TextStyle = AppTheme.Typography.body.copy(color = textColor)

/** The caption style in [textColor], by default the secondary text colour. */
fun EventColors.captionTextStyle(textColor: Color = AppTheme.Colors.textSecondary): TextStyle =
    AppTheme.Typography.caption.copy(color = textColor)

/** A short notice: an info icon in [iconTintColor] before the caption [text]. */
@Composable
fun EventColors.Companion.EventNotice(text: String, iconTintColor: Color, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Info, contentDescription = null, tint = iconTintColor, modifier = Modifier.size(16.dp))
        Text(text = text, style = EventColors.Labels.captionTextStyle(textColor = AppTheme.Colors.textPrimary))
    }
}
