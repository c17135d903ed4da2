package uikit

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import design.EventColors
import theme.AppTheme

// The event kit's colour roles and text styles the time step's request form reads.

val EventColors.Palette.TextSecondary: Color get() = AppTheme.Colors.textSecondary

val EventColors.Palette.IconSecondary: Color get() = AppTheme.Colors.textSecondary

/** Body text, in [color]. */
fun EventColors.Typography.body(color: Color = AppTheme.Colors.textPrimary): TextStyle = AppTheme.Typography.body.copy(color = color)

/** A small label, in [color]. */
fun EventColors.Typography.label(color: Color = AppTheme.Colors.textPrimary): TextStyle = AppTheme.Typography.caption.copy(color = color)

/** A block's heading. */
fun EventColors.Typography.subtitle(color: Color = AppTheme.Colors.textPrimary): TextStyle =
    AppTheme.Typography.body.copy(fontWeight = FontWeight.SemiBold, color = color)

/** A free text field of at least [minLines] lines, holding its text in [state]. */
@Composable
fun EventColors.CommentField(
    state: MutableState<TextFieldValue>,
    modifier: Modifier = Modifier,
    label: String,
    placeholder: String,
    minLines: Int = 1,
) = OutlinedTextField(
    value = state.value,
    onValueChange = { state.value = it },
    modifier = modifier.fillMaxWidth(),
    label = label.takeIf { it.isNotEmpty() }?.let { { Text(it) } },
    placeholder = { Text(placeholder) },
    minLines = minLines,
)
