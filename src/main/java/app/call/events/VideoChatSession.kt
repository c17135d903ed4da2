/*
 * Describes a video chat session: its start time, connection status, event stream, participants,
 * audio level and devices, plus calls to connect, disconnect, choose a device, and find,
 * acknowledge or fetch events.
 */
package app.call.events

import app.videochat.AudioDevice
import kotlinx.coroutines.flow.Flow
import conference.ConferenceDto as EventDetails
import java.time.ZonedDateTime

interface VideoChatSession {
    val startedAt: ZonedDateTime?
    val isConnected: Boolean
    val status: ConnectionStatus
    val events: Flow<CallEvent>
    val participants: List<Participant2>
    val localParticipant: LocalParticipant
    val audioLevel: Double
    val devices: List<AudioDevice>

    suspend fun selectDevice(device: AudioDevice)

    suspend fun connect(eventId: Long)

    fun disconnect()

    fun findEvent(eventId: Long?): ConnectionOutcome

    suspend fun acknowledgeEvent(eventId: Long)

    suspend fun fetchEvent(eventId: Long): Result<EventDetails>

    val activeDevice: AudioDevice
}
