package dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

/**
 * The time picker over [state], shown while [isVisible] holds true: its OK runs [onConfirm], then
 * [onDismiss], as a tap outside does; [title] over the picker where given; [useInput] types the
 * time in instead of the dial.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TimePickerDialog(
    state: TimePickerState,
    title: String? = null,
    isVisible: MutableState<Boolean>,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmText: String? = null,
    useInput: Boolean = false,
) {
    if (!isVisible.value) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton({
                onConfirm()
                onDismiss()
            }) { Text(confirmText ?: stringResource(android.R.string.ok)) }
        },
        title = if (title != null) { { Text(title) } } else null,
        text = { if (useInput) TimeInput(state) else TimePicker(state) },
    )
}
