/*
 * Shows a confirm-or-cancel alert whose text comes from an EditState, with visibility driven by a
 * MutableState flag the caller owns.
 */
package app.ui.compose

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import editing.EditState
import resources.StringRes

/** Asks what [editState] says while [showDialog] is true: OK runs [onConfirm], either button [onDismiss]. */
object OptionsSheet {
    @Composable
    fun show(
        editState: EditState,
        showDialog: MutableState<Boolean>,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
    ) {
        // Nothing here writes showDialog, so the dialog stays up until the caller's onDismiss (or
        // other code) sets the flag to false.
        if (!showDialog.value) return
        // OK calls onDismiss before onConfirm, so the dialog is closed first. Cancel, back and
        // outside taps reach only onDismiss.
        AlertDialog(
            onDismissRequest = onDismiss,
            text = { Text(stringResource(editState.messageRes)) },
            confirmButton = { TextButton(onClick = { onDismiss(); onConfirm() }) { Text(stringResource(StringRes.ok)) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(StringRes.cancel)) } },
        )
    }
}
