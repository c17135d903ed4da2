/*
 * Draws the main outlined action button in the accent colour. While loading, it shows a small
 * spinner in place of the caller's content.
 */
package button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import progress.ProgressState
import theme.AppTheme
import theme.Tokens

/** What a button shows. */
sealed interface ButtonContent {
    /**
     * The only kind of content, so the when over it below needs no else branch.
     */
    class Custom(val content: @Composable RowScope.() -> Unit) : ButtonContent
}

/** The screen's main action: its content, or a progress indicator while [progressIndicator] loads. */
@Composable
fun Tokens.Button.ActionButton(
    text: ButtonContent,
    padding: PaddingValues,
    progressIndicator: ProgressState,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // Only enabled decides whether a tap reaches onClick; the progress state changes what is
    // drawn, not clickability.
    OutlinedButton(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.padding(padding).fillMaxWidth(),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppTheme.Colors.accent),
    ) {
        when (progressIndicator) {
            // A 20 dp spinner with a 2 dp stroke replaces the content entirely.
            ProgressState.Loading -> CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
            ProgressState.Idle -> when (text) {
                is ButtonContent.Custom -> text.content(this)
            }
        }
    }
}
