/*
 * Provides Compose dialogs whose visibility belongs to the caller's MutableState, and each returns
 * at once while that state is false. SelectionDialog lists DialogItems and closes before running
 * the picked item's action or a button's action. PickerDialog shows up to two wheels side by side
 * and hands every hide, whether from a button or a dismiss, to the caller's onHideDialog.
 */
package dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.compose.Picker
import app.ui.compose.PickerState
import theme.AppTheme
import xt.DialogButton

/** A row of a selection dialog: [title] with its [icon], doing [onClick] when picked. */
class DialogItem(val title: String, val icon: Int?, val onClick: () -> Unit)

/**
 * With no icon given, the row shows its title alone.
 */
fun dialogItem(title: String, icon: Int? = null, onClick: () -> Unit): DialogItem = DialogItem(title, icon, onClick)

/**
 * A dialog of [items] shown while [state] is true; picking one closes it and does the item's
 * action. [confirmButton], if any, and [dismissButton] close it too.
 */
@Composable
fun SelectionDialog(
    state: MutableState<Boolean>,
    title: String,
    items: List<DialogItem>,
    confirmButton: DialogButton?,
    dismissButton: DialogButton,
    onDismiss: () -> Unit,
) {
    /**
     * While the flag is false, nothing is drawn.
     */
    if (!state.value) return
    /**
     * Back or a tap outside calls only onDismiss, so the dialog stays open unless onDismiss clears
     * state.
     */
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, style = AppTheme.Typography.title) },
        text = {
            Column {
                // Closing runs before the action, so an action that sets state true again keeps
                // the dialog open.
                items.forEach { item ->
                    Row(
                        Modifier.fillMaxWidth().clickable { state.value = false; item.onClick() }.padding(vertical = 12.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The icon is decorative, so it has no content description.
                        item.icon?.let { Image(painterResource(it), contentDescription = null) }
                        Text(item.title)
                    }
                }
            }
        },
        confirmButton = {
            confirmButton?.let { TextButton(onClick = { state.value = false; it.onClick() }) { Text(it.text) } }
        },
        dismissButton = { TextButton(onClick = { state.value = false; dismissButton.onClick() }) { Text(dismissButton.text) } },
    )
}

/** A dialog of two wheels, shown while its flag is true. */
object PickerDialog {
    /**
     * The dialog never sets showDialog itself; every way of closing it goes through onHideDialog.
     */
    @Composable
    fun show(
        showDialog: MutableState<Boolean>,
        title: String,
        firstPicker: PickerState,
        secondPicker: PickerState,
        negativeButton: DialogButton,
        positiveButton: DialogButton,
        onHideDialog: () -> Unit,
        onItemSelected: (String) -> Unit,
        onMinuteSelected: (String) -> Unit,
    ) {
        if (!showDialog.value) return
        AlertDialog(
            onDismissRequest = onHideDialog,
            title = { Text(title, style = AppTheme.Typography.title) },
            text = {
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    // An empty wheel is left out, and with weight 1f the other wheel takes the
                    // whole width.
                    if (firstPicker.items.value.isNotEmpty()) {
                        // Values from the first wheel go to onItemSelected, and values from the
                        // second go to onMinuteSelected.
                        Picker(Modifier.weight(1f), textStyle = AppTheme.Typography.body, state = firstPicker, onValueChanged = onItemSelected)
                    }
                    if (secondPicker.items.value.isNotEmpty()) {
                        Picker(Modifier.weight(1f), textStyle = AppTheme.Typography.body, state = secondPicker, onValueChanged = onMinuteSelected)
                    }
                }
            },
            confirmButton = { TextButton(onClick = { onHideDialog(); positiveButton.onClick() }) { Text(positiveButton.text) } },
            dismissButton = { TextButton(onClick = { onHideDialog(); negativeButton.onClick() }) { Text(negativeButton.text) } },
        )
    }
}
