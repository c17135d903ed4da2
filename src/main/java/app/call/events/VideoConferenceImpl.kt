/*
 * Runs one video call session on top of a VideoChat client built by a VideoChatProvider, and
 * mirrors that client's state for the call screen. fetchEvent loads the patient profile, the
 * event's conference (cached per event id) and its participant list. connect then fetches a
 * connection, builds the client and starts one collector that turns each provider event into
 * status changes, participant-list updates and CallEvent emissions on the events flow. The status,
 * connected user ids, participant lists and client reference are shared by the suspend calls and
 * that collector. resetWithOutcome clears them and stores a Finished outcome that findEvent
 * reports until acknowledgeEvent clears it.
 */
package app.call.events

import android.content.Context
import android.media.AudioManager
import app.family.PatientVerificationRepository
import app.videochat.AudioDevice
import app.videochat.MediaType
import app.videochat.SurfaceWithDimension
import app.videochat.VideoChat
import app.videochat.VideoChatEvent
import app.videochat.VideoChatProvider
import app.videochat.VideoFrame2
import app.voice.HistoryEventFetcher
import app.voice.VoiceConnectionListener
import conference.ConferenceDto
import conference.ParticipantDto
import config.ApiBaseUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger
import logging.error
import me.ondoc.data.models.NamedPerson
import videochat.ConnectionFailureReason
import me.ondoc.patient.libs.network.videochat.data.VideochatEndpoints
import me.ondoc.patient.libs.network.mapError
import network.safeCall
import java.time.ZonedDateTime

class VideoConferenceImpl(
    context: Context,
    private val providerManager: VideoChatProvider,
    private val endpoints: VideochatEndpoints,
    private val fetchVideoChat: HistoryEventFetcher,
    private val patientInteractor: PatientVerificationRepository,
    val baseUrl: ApiBaseUrl,
) : VideoChatSession {

    /**
     * getSystemService may return null, so every use below goes through a safe call and silently
     * does nothing without an AudioManager.
     */
    private val audioManager = context.getSystemService(AudioManager::class.java)

    /**
     * Held only while connect is setting up the call, so disconnect can cancel that setup; connect
     * sets it back to null after joining it.
     */
    private var connectJob: Job? = null
    /**
     * The single collector of the provider's events; its completion handler below sets this back
     * to null.
     */
    private var eventJob: Job? = null

    /**
     * Starts as Finished with no outcome, so the first connect passes its guard.
     */
    override var status: ConnectionStatus = ConnectionStatus.Finished(ConnectionOutcome.None)
        private set

    /**
     * With unbounded extra buffer, tryEmit never fails for lack of space, so the non-suspending
     * emitters below never drop an event on slow collectors; there is no replay, so a subscriber
     * sees only events emitted after it subscribes.
     */
    override val events: MutableSharedFlow<CallEvent> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)
    /**
     * Keyed by event id; fetchEvent clears every entry, so at most the current event's list and
     * any the collector adds later survive.
     */
    private val participantsByEvent: MutableMap<Long, MutableList<Participant2>> = mutableMapOf()
    override val participants: List<Participant2>
        get() = if (currentEventId != null) {
            participantsByEvent[currentEventId] ?: emptyList()
        } else {
            emptyList()
        }

    /**
     * Placeholder with participant id 0 and an empty name until fetchEvent loads the patient
     * profile and replaces it.
     */
    override var localParticipant: LocalParticipant = LocalParticipantImpl(
        person = ParticipantPerson(0L, ParticipantType.Patient, DefaultNamedPerson(), null),
        conference = this,
    )
        private set

    override var audioLevel: Double = 0.0
        private set

    /**
     * False whenever no client exists, e.g. before connect or after any reset.
     */
    override val isConnected: Boolean
        get() = videoChat?.isConnected() == true

    // userId 0 stands for the local user
    fun isParticipantConnected(userId: Long): Boolean {
        // The local user counts as connected only while status is Connected; remote users count
        // only between their InterlocutorConnected and InterlocutorDisconnected events.
        return if (userId == 0L) {
            status == ConnectionStatus.Connected
        } else {
            userId in connectedUserIds
        }
    }

    fun isMicrophoneMuted(userId: Long): Boolean {
        return if (userId == 0L) {
            videoChat?.isReconnecting() ?: false
        } else {
            // Without a client every user reads as not muted; otherwise a user is muted when the
            // client reports no audio for them.
            videoChat?.isAudioAvailable(userId)?.not() ?: false
        }
    }

    fun isCameraMuted(userId: Long): Boolean {
        return if (userId == 0L) {
            videoChat?.isConnecting() ?: false
        } else {
            videoChat?.isVideoAvailable(userId)?.not() ?: false
        }
    }

    /**
     * Empty when no client exists, so callers cannot tell "no call" from "no media".
     */
    fun availableVideoTypes(userId: Long): List<MediaType> {
        return videoChat?.getUserMediaTypes(userId) ?: emptyList()
    }

    fun createVideoView(
        context: Context,
        userId: Long,
        type: MediaType,
        onFrame: (VideoFrame2) -> Unit,
    ): SurfaceWithDimension? {
        // Returns null without a client; the wrapper passes only non-null frames on to onFrame.
        return videoChat?.createVideoView(
            context = context,
            userId = userId,
            type = type,
            onFrame = { it?.let(onFrame) },
        )
    }

    private var videoChat: VideoChat? = null
    /**
     * Filled and emptied by the event collector and cleared by resetWithOutcome; read by
     * isParticipantConnected.
     */
    private val connectedUserIds = mutableSetOf<Long>()
    /**
     * Holds only successful conference fetches, so a failed fetch is retried on the next call.
     */
    private val conferencesByEvent = mutableMapOf<Long, ConferenceDto>()
    private var currentEventId: Long? = null
    /**
     * Saved when the output is switched to EMPTY and used to set the camera again when leaving
     * EMPTY.
     */
    private var wasSpeakerOn = false

    override suspend fun fetchEvent(eventId: Long): Result<ConferenceDto> {
        // Dropping every list first means participants reads empty until the reload below
        // succeeds.
        participantsByEvent.clear()
        currentEventId = eventId

        // The stored profile is tried first and a network refresh only if that fails; the local
        // participant is replaced only on success.
        val patient = patientInteractor.fetchPatientProfile()
            .recoverCatching { patientInteractor.refreshPatientProfile().getOrThrow() }
            .onSuccess { patient ->
                localParticipant = LocalParticipantImpl(
                    person = patient.toParticipant(baseUrl.value),
                    conference = this,
                )
            }
            .onFailure {
                Logger.error("VideoConferenceImpl", it, "failed to get Patient from network $it")
            }

        // A missing profile makes the whole fetch fail; a thrown exception from the conference
        // fetch is turned into a failed Result instead of escaping.
        val conference = patient.fold(
            onSuccess = {
                try {
                    fetchVideoChatConference(eventId)
                } catch (e: Throwable) {
                    Result.failure(e)
                }
            },
            onFailure = { Result.failure(it) },
        )
        conference.onSuccess {
            // Runs only when a conference was found; getParticipants is not wrapped, so an
            // exception there leaves this suspend call.
            replaceParticipants(eventId, endpoints.getParticipants(it.id))
        }
        return conference
    }

    override fun findEvent(eventId: Long?): ConnectionOutcome {
        // An outcome is reported only for the current event or for null. For example, after a
        // Disconnected report the status is Finished with that outcome and it is returned here,
        // while Connected and Connecting give None.
        return if (eventId == currentEventId || eventId == null) {
            when (status) {
                is ConnectionStatus.Finished -> (status as ConnectionStatus.Finished).outcome
                ConnectionStatus.Connected,
                ConnectionStatus.Connecting,
                -> ConnectionOutcome.None
            }
        } else {
            ConnectionOutcome.None
        }
    }

    /** The outcome of the event's last call has been shown: it is no longer reported. */
    override suspend fun acknowledgeEvent(eventId: Long) {
        if (eventId == currentEventId && status is ConnectionStatus.Finished) {
            status = ConnectionStatus.Finished(ConnectionOutcome.None)
        }
    }

    override val startedAt: ZonedDateTime?
        get() = startTime

    /** The users speaking now (the call's last report). */
    internal var activeSpeakers: List<Long> = emptyList()
        private set
    /**
     * Set on the first Connected after connect and kept through reconnects, so startedAt measures
     * the whole session.
     */
    private var startTime: ZonedDateTime? = null

    override suspend fun selectDevice(device: AudioDevice) {
        // Does nothing without a client.
        val videoChat = videoChat ?: return
        // Read before the switch, so it tells whether the output was EMPTY before this call.
        val wasMuted = videoChat.currentAudioDevice == AudioDevice.EMPTY
        videoChat.selectAudioDevice(device)
        // Choosing EMPTY also turns the voice-call volume down and the camera off; leaving EMPTY
        // turns the volume back up and restores the saved camera state. Switching between two
        // non-empty devices changes neither.
        if (device == AudioDevice.EMPTY) {
            wasSpeakerOn = !videoChat.isReconnecting()
            audioManager?.setStreamVolume(
                AudioManager.STREAM_VOICE_CALL,
                -100,
                AudioManager.FLAG_VIBRATE,
            )
            videoChat.setCameraEnabled(false)
        } else if (wasMuted) {
            audioManager?.setStreamVolume(
                AudioManager.STREAM_VOICE_CALL,
                100,
                0,
            )
            videoChat.setCameraEnabled(wasSpeakerOn)
        }
    }

    override val devices: List<AudioDevice>
        get() = videoChat?.getAudioDevices() ?: emptyList()
    override val activeDevice: AudioDevice
        get() = videoChat?.currentAudioDevice ?: AudioDevice.EMPTY

    /**
     * A cache hit returns without any network call; only a successful fetch is stored.
     */
    private suspend fun fetchVideoChatConference(eventId: Long): Result<ConferenceDto> {
        val cached = conferencesByEvent[eventId]
        if (cached != null) {
            return Result.success(cached)
        }
        return fetchVideoChat.fetchEventDetails(eventId).onSuccess {
            conferencesByEvent[eventId] = it
        }
    }

    override suspend fun connect(eventId: Long) {
        // Only a Finished session may start a new one, so a second connect while Connecting or
        // Connected returns at once.
        if (status !is ConnectionStatus.Finished) return
        // A new session gets its own start time on its first Connected.
        startTime = null

        updateStatus(ConnectionStatus.Connecting)

        // Runs in its own scope, not the caller's; the caller waits for it through join below,
        // which returns once setup ends, not when the call ends.
        val connectJob = CoroutineScope(Dispatchers.IO).launch {
            // No conference details gives a Session outcome with no error.
            fetchVideoChatConference(eventId).getOrNull() ?: run {
                resetWithOutcome(ConnectionOutcome.Session(null))
                return@launch
            }

            // Network errors are mapped and carried in the Session outcome.
            val connection = safeCall { endpoints.getConnectionByEventId(eventId) }.getOrElse {
                resetWithOutcome(ConnectionOutcome.Session(mapError(it)))
                return@launch
            }

            val logger = VideoChatLoggerImpl(connection.sessionId, endpoints, this)

            // A client that cannot be built is logged through the session logger and ends the
            // attempt with an Internal outcome.
            val provider = runCatching {
                providerManager.createClient(connection, logger)
            }.onFailure {
                logger.onEvent(VoiceConnectionListener.ConnectionEvent.ConnectFailed(it.message, null))
                resetWithOutcome(ConnectionOutcome.Internal)
            }.getOrNull() ?: return@launch

            logger.provider = provider.audioRoute

            // Published before the collector starts, so the state getters can use the client as
            // soon as events arrive.
            videoChat = provider

            // Cancels any collector left from an earlier session so two collectors never update
            // the same state.
            eventJob?.cancel()
            // Started undispatched so the collector subscribes before startScreenSharing emits:
            // the provider's flow keeps no replay.
            // One thread at a time runs it, so a participants reload launched from it never
            // changes the lists beside the collector.
            eventJob = CoroutineScope(Dispatchers.IO.limitedParallelism(1)).launch(start = CoroutineStart.UNDISPATCHED) {
                val videoChat = provider
                videoChat.events.collect { event ->
                    Logger.debug("VideoConference", "event $event")
                    when (event) {
                        is VideoChatEvent.Connecting -> {
                            updateStatus(ConnectionStatus.Connecting)
                        }
                        is VideoChatEvent.Connected -> {
                            // Reconnects also end in Connected, but only the first one sets the
                            // start time.
                            if (startedAt == null) {
                                startTime = ZonedDateTime.now()
                            }
                            updateStatus(ConnectionStatus.Connected)
                        }
                        is VideoChatEvent.Reconnecting -> {
                            updateStatus(ConnectionStatus.Connecting)
                        }
                        is VideoChatEvent.Disconnected -> {
                            // The provider's reason is mapped by its enum constant name, so each
                            // name must also exist in ConnectionFailureReason; a null reason maps
                            // as null.
                            resetWithOutcome(ConnectionOutcome.toOutcome(event.reason?.let { ConnectionFailureReason.valueOf(it.name) }))
                        }
                        is VideoChatEvent.InterlocutorConnected -> {
                            // An unknown user gets a guest placeholder at once, then the list is
                            // reloaded in the background. The placeholder is added back if the
                            // reload did not include that user, and a disconnected/connected pair
                            // is emitted so listeners rebind that user to the new entry.
                            participantsByEvent[eventId]?.firstOrNull { event.userId == it.userId } ?: run {
                                // Show a placeholder until the participant list is reloaded
                                val participant = ParticipantBase(
                                    ParticipantPerson(event.userId, ParticipantType.Guest, object : NamedPerson {}, null),
                                    this@VideoConferenceImpl,
                                )
                                participantsOf(eventId).add(participant)
                                events.tryEmit(CallEvent.ParticipantsListChanged)
                                // Launched in the collector's scope, so it runs on the same
                                // one-thread dispatcher and is cancelled with the collector.
                                launch {
                                    val info = fetchVideoChatConference(eventId).getOrNull() ?: return@launch
                                    replaceParticipants(eventId, endpoints.getParticipants(info.id))
                                    val cached = participantsOf(eventId)
                                    cached.firstOrNull { it.userId == participant.userId } ?: run {
                                        cached.add(participant)
                                        events.tryEmit(CallEvent.ParticipantsListChanged)
                                    }
                                    events.tryEmit(CallEvent.UserEvent.InterlocutorDisconnected(event.userId))
                                    events.tryEmit(CallEvent.UserEvent.InterlocutorConnected(event.userId))
                                }
                            }
                            // Added for known and unknown users alike, after any placeholder is in
                            // the list.
                            connectedUserIds.add(event.userId)
                            events.tryEmit(CallEvent.UserEvent.InterlocutorConnected(event.userId))
                        }
                        is VideoChatEvent.InterlocutorDisconnected -> {
                            connectedUserIds.remove(event.userId)
                            events.tryEmit(CallEvent.UserEvent.InterlocutorDisconnected(event.userId))
                        }
                        is VideoChatEvent.ActiveSpeakersChanged -> {
                            activeSpeakers = event.nowSpeaking
                            events.tryEmit(CallEvent.ActiveSpeakersChanged(event.nowSpeaking))
                        }
                        is VideoChatEvent.AudioDeviceChanged -> {
                            events.tryEmit(CallEvent.AudioDeviceChanged(event.device))
                        }
                        is VideoChatEvent.AudioDeviceListChanged -> {
                            events.tryEmit(CallEvent.AudioDeviceListChanged(event.devices))
                        }
                        is VideoChatEvent.AudioLevelsUpdated -> {
                            events.tryEmit(CallEvent.AudioLevelsUpdated(event.levels))
                        }
                        is VideoChatEvent.ConnectionQualityChanged -> {
                            // audioLevel keeps the quality from the latest report for any user,
                            // not per user.
                            audioLevel = event.quality
                            events.tryEmit(
                                CallEvent.UserEvent.ConnectionQualityChanged(
                                    userId = event.userId,
                                    quality = event.quality,
                                )
                            )
                        }
                        is VideoChatEvent.MediaStateChanged -> {
                            events.tryEmit(CallEvent.UserEvent.MediaStateChanged(event.id, event.state))
                        }
                    }
                }
            }.also { job -> job.invokeOnCompletion { eventJob = null } }

            // Called only after the collector has subscribed, so events it triggers are not lost.
            provider.startScreenSharing()
        }
        this.connectJob = connectJob
        connectJob.join()
        when {
            // A cancelled setup, as after disconnect, ends the session with no outcome.
            connectJob.isCancelled -> {
                resetWithOutcome(ConnectionOutcome.None)
            }
        }
        this.connectJob = null
    }

    /**
     * Setup and collector are cancelled before the client is closed, so neither can set the status
     * after the reset below.
     */
    override fun disconnect() {
        connectJob?.cancel()
        // The provider's own late report of this hang-up no longer overwrites its outcome below.
        eventJob?.cancel()
        videoChat?.disconnect()
        videoChat?.close()
        videoChat = null
        resetWithOutcome(ConnectionOutcome.None)
    }

    /**
     * Drops the client reference without closing it; only disconnect closes the client.
     */
    private fun resetWithOutcome(newOutcome: ConnectionOutcome) {
        connectedUserIds.clear()
        videoChat = null
        updateStatus(ConnectionStatus.Finished(newOutcome))
    }

    internal suspend fun setMicrophoneEnabled(enabled: Boolean) {
        videoChat?.setMicrophoneEnabled(enabled)
    }

    internal suspend fun setCameraEnabled(enabled: Boolean) {
        val videoChat = videoChat
        // The camera cannot be turned on while the audio output is EMPTY; turning it off always
        // reaches the client.
        if (enabled && videoChat?.currentAudioDevice == AudioDevice.EMPTY) {
            return
        }
        videoChat?.setCameraEnabled(enabled)
    }

    internal suspend fun flipCamera() {
        videoChat?.connect()
    }

    /**
     * Rebuilds the list in place, so holders of the same list instance see the change. Entries
     * whose conversion throws are skipped, and one change event is emitted even if the list ends
     * up empty.
     */
    private fun replaceParticipants(eventId: Long, participants: List<ParticipantDto>) {
        val cached = participantsOf(eventId)
        cached.clear()
        participants.forEach { participant ->
            // The local user is not listed among the remote participants
            if (participant.user?.userId != localParticipant.participantId) {
                runCatching {
                    ParticipantBase(participant, this@VideoConferenceImpl)
                }.onSuccess { p ->
                    cached.add(p)
                }
            }
        }
        events.tryEmit(CallEvent.ParticipantsListChanged)
    }

    private fun participantsOf(eventId: Long): MutableList<Participant2> {
        // Creates and stores an empty list the first time an event id is seen.
        return participantsByEvent.getOrPut(eventId) { mutableListOf() }
    }

    private fun updateStatus(newStatus: ConnectionStatus) {
        // Every status change is emitted, including repeats of the same status.
        status = newStatus
        events.tryEmit(CallEvent.StatusChanged(status))
    }

    /**
     * Used only for the placeholder local participant above.
     */
    private class DefaultNamedPerson : NamedPerson
}
