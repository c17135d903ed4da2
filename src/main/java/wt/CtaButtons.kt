/*
 * Draws the screen's call-to-action and secondary buttons: CtaButton reads CtaButtonState to
 * decide whether to show the button, run the action or spin, and SecondaryButton hands its
 * arguments to the medium secondary style at full width.
 */
package wt

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import style.ButtonStyle
import buttons.SecondaryButton
import ctabutton.CtaButtonState
import theme.AppTheme

/** The screen's main action: busy (a spinner, not clickable) while Loading, hidden when StatusNone. */
@Composable
fun CtaButton(text: String, contentPadding: PaddingValues, ctaButtonState: CtaButtonState, onClick: () -> Unit) {
    // StatusNone draws nothing at all, so the button takes no space.
    if (ctaButtonState == CtaButtonState.StatusNone) return
    // Only the Enabled state runs onClick; any other state that is still shown, Loading included,
    // draws the button but ignores taps.
    Button(
        onClick = { if (ctaButtonState == CtaButtonState.Enabled) onClick() },
        modifier = Modifier.padding(contentPadding).fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Colors.accent),
    ) {
        // While Loading, a small white spinner stands in for the text.
        if (ctaButtonState == CtaButtonState.Loading) {
            CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
        } else {
            Text(text)
        }
    }
}

/** A second action, as wide as the screen. */
@Composable
fun SecondaryButton(text: String, contentPadding: PaddingValues, onClick: () -> Unit) =
    ButtonStyle.Medium.SecondaryButton(text, contentPadding, fillMaxWidth = true, onClick = onClick)
