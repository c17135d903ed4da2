/*
 * Presents one conference participant to the call screen. Identity and name come from the wrapped
 * person. Speaking, mute and camera state are read from the shared conference on every access, and
 * nothing is cached here. Events, audio levels and media types are taken from the conference's
 * event stream, filtered to this participant's user id. The StateFlows start collecting eagerly in
 * the scope the caller passes.
 */
package app.call.events

import android.content.Context
import app.videochat.MediaType
import app.videochat.SurfaceWithDimension
import app.videochat.VideoFrame2
import conference.ParticipantDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import me.ondoc.data.models.NamedPerson
import kotlinx.coroutines.CoroutineScope

/**
 * A participant of the conference's call: who it is, and its media and speech as the conference's
 * events report them for its user id.
 */
internal open class ParticipantBase(
    private val person: ParticipantPerson,
    private val conference: VideoConferenceImpl,
) : Participant2, NamedPerson by person {

    /**
     * Builds the person from the server's participant data, using the conference's base URL as the
     * second argument.
     */
    constructor(participant: ParticipantDto, conference: VideoConferenceImpl) :
        this(toParticipant(participant, conference.baseUrl.value), conference)

    override val userId: Long
        get() = person.id
    override val type: ParticipantType
        get() = person.type
    override val isSpeaking: Boolean
        get() = userId in conference.activeSpeakers
    override val isMuted: Boolean
        get() = conference.isMicrophoneMuted(userId)
    /**
     * Video counts as on whenever the conference does not report this user's camera as muted.
     */
    override val isVideoOn: Boolean
        get() = !conference.isCameraMuted(userId)
    /**
     * A missing photo URL gives an empty string.
     */
    override val imageUrl: String
        get() = person.photoUrl.orEmpty()

    /**
     * Maps this user's connect, disconnect and media-change events to connection states. Quality
     * changes map to null, so mapNotNull drops them.
     */
    override val events: Flow<ConnectionState>
        get() = conference.events.filterIsInstance<CallEvent.UserEvent>()
            .filter { it.userId == userId }
            .mapNotNull {
                when (it) {
                    is CallEvent.UserEvent.InterlocutorConnected -> ConnectionState.Connected
                    is CallEvent.UserEvent.InterlocutorDisconnected -> ConnectionState.Disconnected
                    is CallEvent.UserEvent.MediaStateChanged -> ConnectionState.MediaStateChanged(it.state)
                    is CallEvent.UserEvent.ConnectionQualityChanged -> null
                }
            }

    /**
     * Each levels update yields this user's entry, or 0.0 when the map has no entry for the id.
     * The flow holds 0.0 before the first update.
     */
    override fun getAudioLevel(scope: CoroutineScope): StateFlow<Double> =
        conference.events.filterIsInstance<CallEvent.AudioLevelsUpdated>()
            .map { it.levels[userId] ?: 0.0 }
            .stateIn(scope, SharingStarted.Eagerly, 0.0)

    /**
     * Keeps the media types whose flag is true: a state mapping one type to true and another to
     * false yields a list holding only the first. Before any event, the flow holds the
     * conference's available video types for this user.
     */
    override fun getSpeakers(scope: CoroutineScope): StateFlow<List<MediaType>> =
        conference.events.filterIsInstance<CallEvent.UserEvent.MediaStateChanged>()
            .filter { it.userId == userId }
            .map { event -> event.state.filterValues { it }.keys.toList() }
            .stateIn(scope, SharingStarted.Eagerly, conference.availableVideoTypes(userId))

    /**
     * requireNotNull throws IllegalArgumentException, naming the type and the user, when the
     * conference returns no view.
     */
    override fun createRenderer(context: Context, type: MediaType, onFrame: (VideoFrame2) -> Unit): SurfaceWithDimension =
        requireNotNull(conference.createVideoView(context, userId, type, onFrame)) { "No $type of user $userId" }
}
