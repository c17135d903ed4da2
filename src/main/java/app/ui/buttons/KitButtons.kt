/*
 * Adds two Material 3 buttons to the kit's Buttons namespace, a filled one and a text one, each
 * taking outer padding and a click handler.
 */
package app.ui.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.kit.Kit

/** The kit's main button, the width of its place. */
@Composable
fun Kit.Buttons.ActionButton(text: String, padding: PaddingValues = PaddingValues(), onClick: () -> Unit) {
    // Padding comes before fillMaxWidth, so the button fills the width left inside the padding
    // rather than adding padding beyond the full width.
    Button(onClick = onClick, modifier = Modifier.padding(padding).fillMaxWidth()) { Text(text) }
}

/** The kit's text button. */
@Composable
fun Kit.Buttons.TextActionButton(text: String, padding: PaddingValues = PaddingValues(), onClick: () -> Unit) {
    // With no width modifier, the text button is only as wide as its label plus the padding.
    TextButton(onClick = onClick, modifier = Modifier.padding(padding)) { Text(text) }
}
