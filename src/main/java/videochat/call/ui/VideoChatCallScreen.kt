/*
 * Gets the call's view model from Koin, collects its state, and passes the state to
 * VideoChatCallScreenView with the view model's methods as callbacks. Whether the audio picker is
 * shown lives here in remembered state, not in the view model. It is handed down as a MutableState
 * for the view to change.
 */
package videochat.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import kotlinx.collections.immutable.toImmutableList
import me.ondoc.patient.core.navigation.Destination
import org.koin.androidx.compose.koinViewModel

/** The call of the event joined last (the session's), with its controls. */
@Composable
fun VideoChatCallScreen(args: Destination.Conference.Call) {
    val viewModel = koinViewModel<VideoChatCallViewModel>()
    val state by viewModel.state.collectAsState()
    val isAudioSelectionDialogShown = remember { mutableStateOf(false) }
    // The sheet and the hint need more than one interlocutor. isVideoEnabled and isCameraEnabled
    // both come from the camera flag. Recording is always shown as off, and the chat button is
    // absent because onOpenChat is null.
    VideoChatCallScreenView(
        showSheet = state.interlocutors.size > 1,
        viewMode = state.viewMode,
        audioOutput = state.activeDevice,
        isSpeakerOn = state.isSpeakerOn,
        isHintEnabled = state.isHintEnabled && state.interlocutors.size > 1,
        isVideoEnabled = state.isCameraEnabled,
        isMicEnabled = state.isMicEnabled,
        isCameraEnabled = state.isCameraEnabled,
        isScreenSharing = viewModel.isScreenSharing(),
        isFrontCamera = state.isFrontCamera,
        localParticipant = state.localParticipant,
        interlocutors = state.interlocutors.toImmutableList(),
        status = state.status,
        isRecording = false,
        time = state.startedAt,
        fontScale = LocalDensity.current.fontScale,
        audioOutputList = state.devices.toImmutableList(),
        isAudioSelectionDialogShown = isAudioSelectionDialogShown,
        onHideHint = viewModel::hideHint,
        onSwitchViewMode = viewModel::switchViewMode,
        onToggleAudio = viewModel::toggleSpeaker,
        onSwitchCamera = { viewModel.switchCamera() },
        onToggleVideo = { viewModel.toggleCamera(it) },
        onToggleMic = { viewModel.toggleMic(it) },
        onOpenChat = null,
        onEndCall = viewModel::endCall,
        onSwitchAudioDevice = { viewModel.selectDevice(it) },
    )
}
