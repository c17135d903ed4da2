/*
 * Lists the given audio devices in a dialog whose only button is cancel. Tapping a row hands that
 * device to onSelect. Cancelling or dismissing calls onDismiss. Picking a device does not close
 * the dialog by itself, so the caller must hide it after onSelect.
 */
package videochat.call.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.videochat.AudioDevice
import kotlinx.collections.immutable.ImmutableList
import localization.R as LocalizationR

/** The audio outputs of the call to pick one. */
@Composable
internal fun AudioDeviceDialog(devices: ImmutableList<AudioDevice>, onSelect: (AudioDevice) -> Unit, onDismiss: () -> Unit) {
    // The confirm slot is empty because a choice is made by tapping a row.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(LocalizationR.string.videochat_audio_outputs)) },
        text = {
            Column {
                // Each row shows the device's name, or its type's enum name when the name is null.
                // Padding comes after clickable in the modifier chain, so the 12dp sits inside the
                // tappable area.
                devices.forEach { device ->
                    Text(
                        device.name ?: device.type.name,
                        Modifier.fillMaxWidth().clickable { onSelect(device) }.padding(vertical = 12.dp),
                    )
                }
            }
        },
    )
}
