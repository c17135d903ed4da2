package fields

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import design.EventColors
import theme.AppTheme

/** A field showing [label] (a date, a time, a phone) that opens its picker or action on a tap. */
@Composable
fun EventColors.Field.TimeField(
    label: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp),
    onClick: () -> Unit,
) = Text(
    text = label,
    style = AppTheme.Typography.body.copy(color = AppTheme.Colors.textPrimary),
    modifier = modifier
        .padding(contentPadding)
        .fillMaxWidth()
        .clip(RoundedCornerShape(12.dp))
        .border(1.dp, AppTheme.Colors.border, RoundedCornerShape(12.dp))
        .clickable(onClick = onClick)
        .padding(16.dp),
)
