/*
 * Describes one call participant as a named person with an id, a role, live speaking, mute and
 * video flags, an avatar URL and a flow of connection states. The audio-level and media-type flows
 * are created in the scope the caller passes. createRenderer wires a per-frame callback for one
 * media type.
 */
package app.call.events

import android.content.Context
import app.videochat.MediaType
import app.videochat.SurfaceWithDimension
import app.videochat.VideoFrame2
import me.ondoc.data.models.NamedPerson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface Participant2: NamedPerson {
    val userId: Long
    val type: ParticipantType
    val isSpeaking: Boolean
    val isMuted: Boolean
    val isVideoOn: Boolean
    val imageUrl: String
    val events: Flow<ConnectionState>

    fun getAudioLevel(scope: CoroutineScope): StateFlow<Double>
    fun getSpeakers(scope: CoroutineScope): StateFlow<List<MediaType>>
    fun createRenderer(context: Context, type: MediaType, onFrame: (VideoFrame2) -> Unit): SurfaceWithDimension
}
