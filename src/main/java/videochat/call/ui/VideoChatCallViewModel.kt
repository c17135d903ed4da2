/*
 * Builds the call screen's State from the session and rebuilds it on every session event. Fields
 * the session does not own (mic, camera, camera side, hint, view mode) carry over from the
 * previous state. The control methods call the session first and then update state: mic and camera
 * store the requested value, selectDevice rereads the session, and switchCamera flips the side
 * only on success. endCall disconnects and navigates back.
 */
package videochat.call.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.call.events.ConnectionStatus
import app.call.events.Participant2
import app.call.events.VideoChatSession
import app.call.events.VideoConferenceImpl
import app.navigation2.Navigator
import app.videochat.AudioDevice
import app.videochat.AudioDeviceType
import app.videochat.MediaType
import common.StableZonedDateTime
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import me.ondoc.data.models.NameFormat
import me.ondoc.patient.core.navigation.Destination
import model.Participant
import model.ViewMode
import java.util.Locale

/** The call of the session's event: its state from the session's events, the controls to the session. */
class VideoChatCallViewModel(
    private val session: VideoChatSession,
    private val navigation: Navigator<Destination>,
) : ViewModel() {

    /**
     * Fields without defaults mirror the session. Defaulted fields change only through this view
     * model and survive each reread.
     */
    data class State(
        val status: ConnectionStatus,
        val localParticipant: Participant,
        val interlocutors: List<Participant>,
        val devices: List<AudioDevice>,
        val activeDevice: AudioDevice,
        val startedAt: StableZonedDateTime?,
        val isMicEnabled: Boolean = true,
        val isCameraEnabled: Boolean = true,
        val isFrontCamera: Boolean = true,
        val isHintEnabled: Boolean = true,
        val viewMode: ViewMode = ViewMode.Grid,
    ) {
        /**
         * Derived from the active device, so a device switch made by any route also updates the
         * speaker switch.
         */
        val isSpeakerOn: Boolean get() = activeDevice.type == AudioDeviceType.Speaker
    }

    /**
     * The first read has no previous state, so the local flags start at their defaults.
     */
    private val _state = MutableStateFlow(read(null))
    val state: StateFlow<State> = _state

    init {
        // Every event, whatever its kind, triggers a reread of all session-owned fields.
        // Collection stops when viewModelScope ends.
        viewModelScope.launch { session.events.collect { _state.value = read(_state.value) } }
    }

    private fun read(last: State?): State {
        // Per-participant connection is only known for a VideoConferenceImpl session; with any
        // other session every interlocutor shows as not connected.
        val interlocutors = session.participants.map { it.toUi((session as? VideoConferenceImpl)?.isParticipantConnected(it.userId) ?: false) }
        // The local participant counts as connected exactly when the session status is Connected.
        val local = session.localParticipant.toUi(session.status == ConnectionStatus.Connected)
        val base = State(session.status, local, interlocutors, session.devices, session.activeDevice, session.startedAt?.let(::StableZonedDateTime))
        // copy keeps the previous state's local flags. Only the first read returns base whole.
        return last?.copy(
            status = base.status, localParticipant = local, interlocutors = interlocutors,
            devices = base.devices, activeDevice = base.activeDevice, startedAt = base.startedAt,
        ) ?: base
    }

    private fun Participant2.toUi(isConnected: Boolean) = Participant(
        userId = userId,
        name = nameFormatted(NameFormat.FullName, Locale.getDefault()),
        imageUrl = imageUrl.ifEmpty { null },
        isConnected = isConnected,
        isMuted = isMuted,
        isVideoOn = isVideoOn,
        isSpeaking = isSpeaking,
    )

    fun toggleMic(enabled: Boolean) = viewModelScope.launch {
        session.localParticipant.setMicrophoneEnabled(enabled)
        // The flag is stored only after setMicrophoneEnabled returns.
        _state.value = _state.value.copy(isMicEnabled = enabled)
    }

    fun toggleCamera(enabled: Boolean) = viewModelScope.launch {
        session.localParticipant.setCameraEnabled(enabled)
        _state.value = _state.value.copy(isCameraEnabled = enabled)
    }

    /** The call's session switches the camera's side (its video chat's connect flips the camera). */
    fun switchCamera() = viewModelScope.launch {
        // With a session of another type the cast throws, runCatching absorbs the failure, and
        // isFrontCamera stays as it was.
        runCatching { (session as VideoConferenceImpl).flipCamera() }
            .onSuccess { _state.value = _state.value.copy(isFrontCamera = !_state.value.isFrontCamera) }
    }

    /** The speaker on, or the first other output off it. */
    fun toggleSpeaker(on: Boolean) {
        // true picks the first speaker device and false picks the first non-speaker. With no
        // match, nothing changes. For example, with devices [speaker A, B, C], false selects B.
        val device = session.devices.firstOrNull { (it.type == AudioDeviceType.Speaker) == on } ?: return
        selectDevice(device)
    }

    fun selectDevice(device: AudioDevice) = viewModelScope.launch {
        session.selectDevice(device)
        // Rereads the session instead of setting activeDevice directly, so the state shows what
        // the session reports after the switch.
        _state.value = read(_state.value)
    }

    fun hideHint() {
        _state.value = _state.value.copy(isHintEnabled = false)
    }

    fun switchViewMode() {
        _state.value = _state.value.copy(viewMode = if (_state.value.viewMode == ViewMode.Grid) ViewMode.Speaker else ViewMode.Grid)
    }

    /**
     * Obtained once, at construction, within viewModelScope. isScreenSharing reads its value at
     * the moment of each call.
     */
    private val localMedia = session.localParticipant.getSpeakers(viewModelScope)

    fun isScreenSharing(): Boolean = MediaType.ScreenVideo in localMedia.value

    fun endCall() {
        // Disconnects first, then leaves the screen.
        session.disconnect()
        navigation.navigateBack()
    }
}
