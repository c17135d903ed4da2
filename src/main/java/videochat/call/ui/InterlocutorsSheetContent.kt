/*
 * Builds the sheet's column. When the view-mode switch is enabled, it adds buttons that call that
 * switch's own view-mode and participants callbacks. A speaker switch and an audio output button
 * always follow. The output button only asks the caller to open a picker, and it labels the
 * current output by its type's enum name.
 */
package videochat.call.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.videochat.AudioDevice
import model.ViewModeSwitch
import localization.R as LocalizationR

/** The sheet under the controls: the view mode and participants (a group call), the speaker, the audio output. */
@Composable
internal fun InterlocutorsSheetContent(
    viewModeSwitch: ViewModeSwitch,
    audioOutput: AudioDevice,
    isSpeakerOn: Boolean,
    onToggleAudio: (Boolean) -> Unit,
    onSelectAudioOutput: () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        // The smart cast to Enabled exposes its callbacks. Any other ViewModeSwitch hides both
        // buttons.
        if (viewModeSwitch is ViewModeSwitch.Enabled) {
            TextButton(onClick = viewModeSwitch.onSwitchViewMode) {
                Text(stringResource(LocalizationR.string.videochat_switch_view))
            }
            TextButton(onClick = viewModeSwitch.onOpenParticipants) {
                Text(stringResource(LocalizationR.string.videochat_participants))
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(LocalizationR.string.videochat_speaker), Modifier.weight(1f))
            // The switch keeps no state of its own. It shows isSpeakerOn until the caller supplies
            // a new value, and it reports the requested value through onToggleAudio.
            Switch(checked = isSpeakerOn, onCheckedChange = onToggleAudio)
        }
        TextButton(onClick = onSelectAudioOutput) {
            Text(stringResource(LocalizationR.string.videochat_audio_output, audioOutput.type.name))
        }
    }
}
