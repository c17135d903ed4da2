/*
 * Defines the closed set of events a call emits. Per-user events sit under UserEvent and each one
 * names the affected userId. The other events cover the whole call: audio devices, the participant
 * list, active speakers, audio levels and connection status. Because the hierarchy is sealed, a
 * when over it can be exhaustive.
 */
package app.call.events

import app.videochat.AudioDevice
import app.videochat.MediaType

sealed interface CallEvent {
    sealed class UserEvent : CallEvent {
        abstract val userId: Long

        data class MediaStateChanged(
            override val userId: Long,
            val state: Map<MediaType, Boolean>
        ) : UserEvent()

        data class ConnectionQualityChanged(
            override val userId: Long,
            val quality: Double
        ) : UserEvent()

        data class InterlocutorConnected(override val userId: Long) : UserEvent()

        data class InterlocutorDisconnected(override val userId: Long) : UserEvent()
    }

    data class AudioDeviceListChanged(val devices: List<AudioDevice>) : CallEvent

    data class AudioDeviceChanged(val device: AudioDevice) : CallEvent

    /**
     * This event carries no payload, so it only signals that the participant list changed.
     */
    data object ParticipantsListChanged : CallEvent

    data class ActiveSpeakersChanged(val nowSpeaking: List<Long>) : CallEvent

    data class AudioLevelsUpdated(val levels: Map<Long, Double>) : CallEvent

    data class StatusChanged(val status: ConnectionStatus) : CallEvent
}
