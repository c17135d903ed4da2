/*
 * A filled, full-width button in the accent colour with a text title. It is enabled by the CTA
 * state.
 */
package button

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ctabutton.CtaButtonState
import theme.AppTheme

/** A full-width button with [title]; it can be tapped only while [isEnabled] is Enabled. */
@Composable
fun AppTheme.Button.AppButton(title: String, isEnabled: CtaButtonState, onClick: () -> Unit) {
    // Any CTA state other than Enabled disables the button.
    Button(
        onClick = onClick,
        enabled = isEnabled == CtaButtonState.Enabled,
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = AppTheme.Colors.accent),
    ) {
        Text(title)
    }
}
