/*
 * Renders a wrapping row of call buttons whose labels name the action a tap will take. The
 * component holds no state: the mic and camera buttons pass the negation of their flag to their
 * callbacks, and the caller must feed the new flags back in. The camera-side button appears only
 * while video is on and no screen is shared. The chat button appears only when a callback is
 * given, and the end-call button always appears.
 */
package videochat.call.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import localization.R as LocalizationR

/** The call's controls: microphone, camera, the camera's side, the chat and hanging up. */
@Composable
internal fun CallControls(
    isVideoEnabled: Boolean,
    isMicEnabled: Boolean,
    isCameraEnabled: Boolean,
    isScreenSharing: Boolean,
    isFrontCamera: Boolean,
    onSwitchCamera: () -> Unit,
    onToggleVideo: (Boolean) -> Unit,
    onToggleMic: (Boolean) -> Unit,
    onOpenChat: (() -> Unit)?,
    onEndCall: () -> Unit,
) {
    FlowRow(
        Modifier.fillMaxWidth().padding(8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // With the mic on, the button reads as turning it off, and a tap sends false.
        TextButton(onClick = { onToggleMic(!isMicEnabled) }) {
            Text(stringResource(if (isMicEnabled) LocalizationR.string.videochat_mic_off else LocalizationR.string.videochat_mic_on))
        }
        // This button keys on isCameraEnabled, not isVideoEnabled; the two arrive as separate
        // inputs.
        TextButton(onClick = { onToggleVideo(!isCameraEnabled) }) {
            Text(stringResource(if (isCameraEnabled) LocalizationR.string.videochat_camera_off else LocalizationR.string.videochat_camera_on))
        }
        // The side of the camera matters only while its video goes out and no screen is shared.
        if (isVideoEnabled && !isScreenSharing) {
            TextButton(onClick = onSwitchCamera) {
                // The label names the side a tap switches to.
                Text(stringResource(if (isFrontCamera) LocalizationR.string.videochat_back_camera else LocalizationR.string.videochat_front_camera))
            }
        }
        // A null onOpenChat leaves the chat button out entirely.
        onOpenChat?.let {
            TextButton(onClick = it) { Text(stringResource(LocalizationR.string.videochat_open_chat)) }
        }
        Button(onClick = onEndCall) { Text(stringResource(LocalizationR.string.videochat_end_call)) }
    }
}
