package selectfield

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.AppTheme

/** The side of a select field its icon shows on. */
enum class FieldIconGravity { LEFT, RIGHT }

/** A chosen value ([title]) with its [icon] on the side [iconGravity] names. */
@Composable
fun RowScope.ActiveSelectField(
    title: String,
    iconGravity: FieldIconGravity,
    icon: @Composable () -> Unit,
) = Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
    if (iconGravity == FieldIconGravity.LEFT) icon()
    Text(title, Modifier.weight(1f), style = AppTheme.Typography.body.copy(color = AppTheme.Colors.textPrimary))
    if (iconGravity == FieldIconGravity.RIGHT) icon()
}
