/*
 * Primary and secondary buttons for a ButtonStyle, all with the height that style sets. The
 * secondary text button wraps its text in a label and hands it to the content button, which draws
 * it in the accent colour or the cancel colour.
 */
package buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import style.ButtonStyle
import theme.AppTheme

/** What a button shows. */
sealed interface ButtonContent {
    sealed interface Label : ButtonContent {
        /** A text; [isCancel] draws it as a cancelling action. */
        data class Text(val text: String, val isCancel: Boolean, val padding: PaddingValues) : Label
    }
}

/**
 * Each style's fixed height.
 */
private fun ButtonStyle.height() = when (this) {
    ButtonStyle.Medium -> 40.dp
}

/** The filled button of the style, [contentPadding] around it. */
@Composable
fun ButtonStyle.PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.padding(contentPadding).height(height()),
        colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Colors.accent),
    ) { Text(text) }
}

/** The outlined button of the style, as wide as its place when [fillMaxWidth]. */
@Composable
fun ButtonStyle.SecondaryButton(
    text: String,
    contentPadding: PaddingValues,
    fillMaxWidth: Boolean,
    onClick: () -> Unit,
) {
    // Uses a plain label: not cancelling, with no inner padding.
    SecondaryContentButton(
        ButtonContent.Label.Text(text, false, PaddingValues(0.dp)),
        if (fillMaxWidth) Modifier.fillMaxWidth() else Modifier,
        contentPadding,
        onClick,
    )
}

/** The outlined button of the style showing [content]. */
@Composable
fun ButtonStyle.SecondaryContentButton(
    content: ButtonContent,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues,
    onClick: () -> Unit,
) {
    // Padding is applied before height here too, so contentPadding adds to the style's height.
    OutlinedButton(onClick = onClick, modifier = modifier.padding(contentPadding).height(height())) {
        when (content) {
            is ButtonContent.Label.Text -> Text(
                content.text,
                Modifier.padding(content.padding),
                color = if (content.isCancel) Color(0xFFC62828) else AppTheme.Colors.accent,
            )
        }
    }
}
