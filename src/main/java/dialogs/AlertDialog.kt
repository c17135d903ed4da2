package dialogs

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import theme.AppTheme
import xt.AppAlertDialog
import xt.DialogButton

/** A dialog button on the surface colour. */
fun dialogButton(text: String, onClick: () -> Unit = {}): DialogButton =
    xt.dialogButton(text, AppTheme.Colors.surface, onClick)

/** A dialog with [text] and no title, shown while [state] is true. */
@Composable
fun AlertDialog(
    state: MutableState<Boolean>,
    text: String,
    confirmButton: DialogButton,
    dismissButton: DialogButton,
) = AppAlertDialog(state, "", text, confirmButton, dismissButton)
