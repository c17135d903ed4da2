package design.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import design.EventColors
import model.ButtonKind

/** A card's button with [text]; [kind] Plain, the only kind, is a text button. */
@Composable
fun EventColors.ButtonColor.EventButton(
    text: String,
    textPadding: PaddingValues,
    iconPadding: PaddingValues,
    kind: ButtonKind,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, contentPadding = iconPadding) {
        Text(text, modifier = Modifier.padding(textPadding))
    }
}
