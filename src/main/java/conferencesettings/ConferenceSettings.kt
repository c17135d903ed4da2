/*
 * Lists the call session's audio outputs as radio rows and switches the output when a row is
 * tapped. The session comes from Koin. The chosen device is kept in local state, seeded from
 * session.activeDevice and read back from it after each selectDevice call. That call runs in a
 * coroutine tied to this composable.
 */
package conferencesettings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.call.events.VideoChatSession
import kotlinx.coroutines.launch
import localization.R
import org.koin.compose.koinInject

/** The call's settings: the audio output of the call, while there is a call with outputs. */
@Composable
fun ConferenceSettings() {
    val session = koinInject<VideoChatSession>()
    val scope = rememberCoroutineScope()
    // Remembered without keys, so it is set only at first composition and after a tap here. A
    // device switched elsewhere does not show until this state is recreated.
    var active by remember { mutableStateOf(session.activeDevice) }
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Text(stringResource(R.string.videochat_audio_outputs))
        val devices = session.devices
        // With no devices, the note shows and the loop below draws nothing.
        if (devices.isEmpty()) Text(stringResource(R.string.videochat_no_devices))
        devices.forEach { device ->
            Row(
                Modifier.fillMaxWidth().clickable {
                    scope.launch {
                        session.selectDevice(device)
                        // Read back after selectDevice returns, so the radio shows the device the
                        // session holds, not merely the row tapped.
                        active = session.activeDevice
                    }
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = device == active, onClick = null)
                // A device without a name is shown by its type's name.
                Text(device.name ?: device.type.name, Modifier.padding(start = 8.dp))
            }
        }
    }
}
