package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import xt.DialogButton

/** A dialog with [title] and one [button], shown while [state] is true; the button closes it. */
@Composable
fun DialogWithIcon(state: MutableState<Boolean>, title: String, button: DialogButton) {
    AlertDialog(
        onDismissRequest = { state.value = false },
        title = { Text(title) },
        confirmButton = {
            TextButton(onClick = { state.value = false; button.onClick() }) { Text(button.text) }
        },
    )
}
