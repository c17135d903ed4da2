/*
 * Lists the events a video chat emits: connection lifecycle, per-user media and presence changes,
 * audio levels, active speakers, connection quality and audio device changes.
 */
package app.videochat

sealed interface VideoChatEvent {
    data object Connecting : VideoChatEvent

    data object Reconnecting : VideoChatEvent

    /**
     * reason defaults to null, so a disconnect can be reported without a cause.
     */
    data class Disconnected(val reason: DisconnectReason? = null) : VideoChatEvent

    data object Connected : VideoChatEvent

    data class MediaStateChanged(val id: Long, val state: Map<MediaType, Boolean>) : VideoChatEvent

    data class InterlocutorConnected(val userId: Long) : VideoChatEvent

    data class InterlocutorDisconnected(val userId: Long) : VideoChatEvent

    data class AudioLevelsUpdated(val levels: Map<Long, Double>) : VideoChatEvent

    data class ActiveSpeakersChanged(val nowSpeaking: List<Long>) : VideoChatEvent

    data class ConnectionQualityChanged(val userId: Long, val quality: Double) : VideoChatEvent

    data class AudioDeviceChanged(val device: AudioDevice) : VideoChatEvent

    data class AudioDeviceListChanged(val devices: List<AudioDevice>) : VideoChatEvent
}
