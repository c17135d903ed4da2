package xt

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import theme.AppTheme

/** A dialog button: its text, its background colour and what it does. */
class DialogButton(val text: String, val color: Color, val onClick: () -> Unit)

fun dialogButton(text: String, color: Color, onClick: () -> Unit = {}) = DialogButton(text, color, onClick)

/** A dialog shown while [showDialog] is true; either button closes it, then does its action. */
@Composable
fun AppAlertDialog(
    showDialog: MutableState<Boolean>,
    title: String,
    message: String,
    confirmButton: DialogButton,
    dismissButton: DialogButton,
) {
    @Composable
    fun DialogButton.Shown() = TextButton(
        onClick = { showDialog.value = false; onClick() },
        // The colour fills the button; the text keeps the theme's text colour, readable on it.
        colors = ButtonDefaults.textButtonColors(containerColor = color, contentColor = AppTheme.Colors.textPrimary),
    ) { Text(text) }
    AlertDialog(
        onDismissRequest = { showDialog.value = false },
        confirmButton = { confirmButton.Shown() },
        dismissButton = { dismissButton.Shown() },
        title = { Text(title) },
        text = { Text(message) },
    )
}
