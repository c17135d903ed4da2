/*
 * Adapts a LiveKit room to the app's VideoChat interface: it connects with the configured URL and
 * token, publishes the local camera and microphone, and turns room, participant and audio-switch
 * callbacks into VideoChatEvent values on one shared flow. Coroutines started at construction feed
 * that flow: one watches room state, one handles room events, and one polls audio levels every 200
 * ms. Each remote participant also gets its own collector. Three concurrent maps tie participants
 * to their parsed metadata, their user ids and their collector jobs, and user id 0 stands for the
 * local participant throughout. close() stops these coroutines and audio but leaves the room
 * itself alone, so disconnect() is a separate call.
 */
package me.ondoc.patient.features.videochat.provider.livekit

import android.content.Context
import config.LiveKitConfig
import kotlinx.coroutines.Dispatchers
import com.twilio.audioswitch.AudioDevice as SwitchDevice
import io.livekit.android.AudioOptions
import io.livekit.android.LiveKit
import io.livekit.android.LiveKitOverrides
import io.livekit.android.events.ParticipantEvent
import io.livekit.android.events.DisconnectReason as LiveKitDisconnectReason
import io.livekit.android.events.RoomEvent
import io.livekit.android.room.Room
import io.livekit.android.room.participant.LocalParticipant
import io.livekit.android.room.participant.Participant
import io.livekit.android.room.participant.VideoTrackPublishDefaults
import io.livekit.android.room.track.LocalVideoTrackOptions
import io.livekit.android.room.track.Track
import io.livekit.android.util.flow
import kotlin.jvm.internal.Ref
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceViewRenderer
import logging.Logger
import logging.error
import logging.warn
import me.ondoc.data.api.GsonProvider
import app.videochat.AudioDevice
import videochat.DisconnectReason
import app.videochat.MediaType
import app.videochat.SurfaceWithDimension
import app.videochat.VideoChat
import app.videochat.VideoChatEvent
import videochat.VideoChatProviderType
import videochat.VideoFrame
import app.voice.ParamValue
import app.voice.VoiceConnectionListener
import app.voice.log
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.VideoTrack
import io.livekit.android.room.track.TrackPublication
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.RoomOptions
import io.livekit.android.ConnectOptions
import io.livekit.android.room.participant.RemoteParticipant

/**
 * Also implements the audio switch's device-change function type, so the provider can pass itself
 * as the listener; the invoke override at the end is that callback.
 */
internal class LiveKitProvider(
    applicationContext: Context,
    private val config: LiveKitConfig,
    private val logger: VoiceConnectionListener,
) : VideoChat, (List<SwitchDevice>, SwitchDevice?) -> Unit {

    private val providerType = VideoChatProviderType.LiveKit

    /**
     * One handler serves two roles: the room's audio routing, through LiveKitOverrides below, and
     * the device queries and selection exposed by this class.
     */
    private val audioHandler = AudioSwitchHandler(applicationContext).apply {
        loggingEnabled = true
        audioDeviceChangeListener = this@LiveKitProvider
        // Ordered list of device classes the switch prefers when it picks automatically: Bluetooth
        // first, then wired, speakerphone and earpiece.
        preferredDeviceList = listOf(
            SwitchDevice.BluetoothHeadset::class.java,
            SwitchDevice.WiredHeadset::class.java,
            SwitchDevice.Speakerphone::class.java,
            SwitchDevice.Earpiece::class.java,
        )
    }

    /**
     * Returns a constant true without reading the room; actual progress is reported through the
     * Connecting, Connected and Reconnecting events.
     */
    override fun isConnecting() = true

    /**
     * With an unbounded extra buffer, tryEmit from the IO coroutines never fails for lack of
     * space, so slow collectors don't lose events; with no subscribers and no replay, emitted
     * values are simply dropped.
     */
    override val events: MutableSharedFlow<VideoChatEvent> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    private object LogFunction {
        // Returns Nothing?, so `?: return LogFunction.log(...)` logs a warning and returns null
        // from createVideoView in a single expression.
        fun log(it: String): Nothing? {
            Logger.warn("VideoChatCallScreenView", it)
            return null
        }
    }

    /**
     * Must be declared before room, because property initializers run in order and the room's
     * capture defaults read this value (FRONT at that point); connect() flips it afterwards.
     */
    private var cameraPosition = CameraPosition.FRONT

    /**
     * Pure translations between LiveKit types and app types; none of them touch instance state.
     */
    companion object Mappers {
        /**
         * A type counts as active only when its publication is unmuted and has a track attached.
         * For example, a published but unsubscribed camera gives CameraVideo=false. Publications
         * with an UNKNOWN source are skipped, and if two publications share a source, the later
         * one wins.
         */
        private fun mediaStatesOf(participant: Participant): Map<MediaType, Boolean> {
            val states = LinkedHashMap<MediaType, Boolean>()
            for ((_, value) in participant.trackPublications) {
                val mediaType = mediaTypeOf(value.source) ?: continue
                states[mediaType] = !value.muted && value.track != null
            }
            return states
        }

        /**
         * Parses fresh on every call rather than reading the cache. Any parse exception is logged
         * and becomes null, and Gson also yields null for a null or empty metadata string.
         */
        private fun metadataOf(participant: Participant): ParticipantMeta? =
            try {
                GsonProvider.getGson().fromJson(participant.metadata, ParticipantMeta::class.java)
            } catch (e: Exception) {
                Logger.error("Livekit", e, "failed to parse participant meta: $e")
                null
            }

        /**
         * A null result means the Disconnected event carries no reason; this is the case for
         * client-initiated and duplicate-identity disconnects.
         */
        private fun disconnectReasonOf(reason: LiveKitDisconnectReason): DisconnectReason? =
            when (reason) {
                LiveKitDisconnectReason.UNKNOWN_REASON,
                LiveKitDisconnectReason.SERVER_SHUTDOWN -> DisconnectReason.Network

                LiveKitDisconnectReason.PARTICIPANT_REMOVED,
                LiveKitDisconnectReason.ROOM_DELETED,
                LiveKitDisconnectReason.JOIN_FAILURE,
                LiveKitDisconnectReason.MIGRATION,
                LiveKitDisconnectReason.SIGNAL_CLOSE,
                LiveKitDisconnectReason.ROOM_CLOSED -> DisconnectReason.Session

                LiveKitDisconnectReason.STATE_MISMATCH -> DisconnectReason.Internal

                LiveKitDisconnectReason.CLIENT_INITIATED,
                LiveKitDisconnectReason.DUPLICATE_IDENTITY -> null
            }

        /**
         * ScreenAudio maps to UNKNOWN, and mediaTypeOf maps UNKNOWN back to null. Screen audio
         * therefore never appears in mediaStatesOf, and a ScreenAudio lookup matches any
         * unknown-source publication.
         */
        private fun trackSourceOf(mediaType: MediaType): Track.Source =
            when (mediaType) {
                MediaType.CameraVideo -> Track.Source.CAMERA
                MediaType.ScreenVideo -> Track.Source.SCREEN_SHARE
                MediaType.MicAudio -> Track.Source.MICROPHONE
                MediaType.ScreenAudio -> Track.Source.UNKNOWN
            }

        private fun mediaTypeOf(source: Track.Source): MediaType? =
            when (source) {
                Track.Source.CAMERA -> MediaType.CameraVideo
                Track.Source.MICROPHONE -> MediaType.MicAudio
                Track.Source.SCREEN_SHARE -> MediaType.ScreenVideo
                Track.Source.UNKNOWN -> null
            }
    }

    /**
     * Created once per provider with adaptive stream, dynacast and simulcast enabled. The room
     * gets the same audioHandler this class exposes, so device selection here changes the call's
     * routing.
     */
    private val room = LiveKit.create(
        applicationContext,
        RoomOptions(
            adaptiveStream = true,
            dynacast = true,
            videoTrackCaptureDefaults = LocalVideoTrackOptions(position = cameraPosition),
            videoTrackPublishDefaults = VideoTrackPublishDefaults(simulcast = true),
        ),
        LiveKitOverrides(audioOptions = AudioOptions(audioHandler = audioHandler)),
    )

    /**
     * Last successfully parsed metadata per participant, also refreshed on metadata changes;
     * findUserId relies on it, so a participant missing here is ignored by track events.
     */
    private val participantMetas: MutableMap<Participant, ParticipantMeta> = ConcurrentHashMap()
    /**
     * Reverse lookup for the public userId-based methods. It is written only when a participant
     * connects and cleared on disconnect or close; metadata changes do not update it.
     */
    private val userIdToParticipant: MutableMap<Long, Participant> = ConcurrentHashMap()
    /**
     * One event collector per remote participant. These are concurrent maps because the IO
     * coroutines write them while caller threads read them.
     */
    private val participantJobs: MutableMap<Participant, Job> = ConcurrentHashMap()

    // region INITIALIZATION
    private val stateJob =
        CoroutineScope(Dispatchers.IO).launch {
            // On CONNECTED, every participant already in room.remoteParticipants is registered with
            // hasConnectedRecently = false. These collectors start in the constructor, so the maps
            // declared above are already initialized.
            room::state.flow
                .collect {
                    when (it) {
                        Room.State.CONNECTING -> {
                            events.tryEmit(VideoChatEvent.Connecting)
                        }
                        // Participants already in the room take the non-recent path, which emits
                        // their initial MediaStateChanged instead of logging ParticipantJoined.
                        Room.State.CONNECTED -> {
                            events.tryEmit(VideoChatEvent.Connected)

                            room.remoteParticipants.values.forEach { participant ->
                                handleRemoteParticipantConnected(participant, false)
                            }
                        }
                        // Nothing is emitted here; the Disconnected event, with its mapped reason,
                        // comes from eventsJob.
                        Room.State.DISCONNECTED -> Unit
                        // eventsJob also emits Reconnecting on RoomEvent.Reconnecting, so
                        // collectors may see it twice for one reconnect.
                        Room.State.RECONNECTING -> {
                            events.tryEmit(VideoChatEvent.Reconnecting)
                        }
                    }
                }
        }

    /**
     * Polls every 200 ms until close() cancels it. While the room isn't CONNECTED it only sleeps,
     * and remote participants without stored metadata are left out of the map.
     */
    private val audioLevelsJob =
        CoroutineScope(Dispatchers.IO).launch {
            // Starts empty, and newLevels always contains key 0, so the first connected poll
            // always emits.
            var levels: Map<Long, Any> = mapOf()
            while (true) {
                if (room.state == Room.State.CONNECTED) {
                    val newLevels = buildMap {
                        room.remoteParticipants.values.forEach {
                            val userId = findUserId(it)
                            if (userId != null) {
                                put(userId, toAudioLevel(it.audioLevel))
                            }
                        }
                        // This is put after the remotes, so key 0 always holds the local participant's level.
                        put(0L, toAudioLevel(room.localParticipant.audioLevel))
                    }

                    // Map equality compares entries. For example, {0=a, 7=b} followed by an
                    // identical snapshot emits nothing, while any changed level or any participant
                    // joining or leaving emits the whole new map.
                    if (newLevels != levels) {
                        levels = newLevels
                        events.tryEmit(VideoChatEvent.AudioLevelsUpdated(newLevels))
                    }
                }
                // delay is a cancellation point, which lets close() end this otherwise endless
                // loop.
                delay(200)
            }
        }

    /**
     * Logs most room events to the listener and translates them into VideoChatEvents. Events not
     * listed fall through to the else branch and are ignored.
     */
    private val eventsJob = CoroutineScope(Dispatchers.IO).launch {
        room.events.events.collect {
            when (it) {
                is RoomEvent.Reconnecting -> {
                    events.tryEmit(VideoChatEvent.Reconnecting)
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("reconnecting", emptyList()))
                }
                is RoomEvent.Reconnected -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("reconnected"))
                    // A successful reconnect is reported as Connected again; there is no separate
                    // reconnected event.
                    events.tryEmit(VideoChatEvent.Connected)
                }
                is RoomEvent.Disconnected -> {
                    logger.log(
                        VoiceConnectionListener.ConnectionEvent.NamedEvent(
                            "disconnected",
                            listOf("reason" to ParamValue.TypeString(it.reason.name)),
                            it.error
                        )
                    )
                    events.tryEmit(VideoChatEvent.Disconnected(disconnectReasonOf(it.reason)))
                }
                is RoomEvent.ParticipantConnected -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("participantConnected"))
                    // Passing true makes the handler log ParticipantJoined instead of emitting an
                    // initial media snapshot, since tracks arrive later as their own events.
                    handleRemoteParticipantConnected(it.participant, true)
                }
                is RoomEvent.ParticipantDisconnected -> {
                    val participant = it.participant
                    // The collector is cancelled first, so it cannot emit media state after
                    // InterlocutorDisconnected.
                    participantJobs.remove(participant)?.cancel()

                    // Metadata is parsed again here rather than read from participantMetas. If
                    // parsing fails now, the map entries stay and no InterlocutorDisconnected is
                    // emitted, though ParticipantLeft is still logged with a null id.
                    val meta = metadataOf(participant)
                    if (meta != null) {
                        participantMetas.remove(participant)
                        userIdToParticipant.remove(meta.userId)
                        events.tryEmit(VideoChatEvent.InterlocutorDisconnected(meta.userId))
                    }

                    logger.log(
                        VoiceConnectionListener.ConnectionEvent.ParticipantLeft(
                            platformId = participant.identity?.value,
                            id = meta?.participantId,
                        )
                    )
                }
                is RoomEvent.ActiveSpeakersChanged -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("activeSpeakersChanged"))
                    // Speakers without a known user id are dropped; the local speaker appears as
                    // 0.
                    events.tryEmit(VideoChatEvent.ActiveSpeakersChanged(
                        it.speakers.mapNotNull { findUserId(it) }
                    ))
                }
                is RoomEvent.RoomMetadataChanged -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("roomMetadataChanged"))
                }
                is RoomEvent.TrackPublished -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackPublished"))
                    // Each track event here and below sends a full media-state snapshot for the
                    // participant rather than a delta, and only for participants findUserId can
                    // resolve.
                    findUserId(it.participant)?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.participant)))
                    }
                }
                is RoomEvent.TrackUnpublished -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackUnpublished"))
                    findUserId(it.participant)?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.participant)))
                    }
                }
                is RoomEvent.TrackSubscribed -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackSubscribed"))
                    findUserId(it.participant)?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.participant)))
                    }

                }
                is RoomEvent.TrackSubscriptionFailed -> {
                    logger.log(
                        VoiceConnectionListener.ConnectionEvent.NamedEvent(
                            eventName = "trackSubscriptionFailed",
                            data = listOf("sid" to ParamValue.TypeString(it.sid)),
                            cause = it.exception,
                        )
                    )
                    findUserId(it.participant)?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.participant)))
                    }
                }
                is RoomEvent.TrackUnsubscribed -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackUnsubscribed"))
                    findUserId(it.participant)?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.participant)))
                    }
                }

                is RoomEvent.ConnectionQualityChanged -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("connectionQualityChanged", listOf("quality" to ParamValue.TypeString(it.quality.name))))
                    // 0L for the local participant matches findUserId; other participants use
                    // freshly parsed metadata.
                    val userId = if (it.participant is LocalParticipant) {
                        0L
                    } else {
                        metadataOf(it.participant)?.userId
                    }
                    userId?.let { userId ->
                        events.tryEmit(VideoChatEvent.ConnectionQualityChanged(userId, toConnectionQuality(it.quality)))
                    }
                }

                is RoomEvent.ParticipantMetadataChanged -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("participantMetadataChanged"))
                    // Only participantMetas is refreshed; userIdToParticipant and the
                    // per-participant collector keep the values set at connect time. A failed
                    // parse removes the entry, so findUserId then returns null for this
                    // participant.
                    val meta = metadataOf(it.participant)
                    if (meta != null) {
                        participantMetas[it.participant] = meta
                    } else {
                        participantMetas.remove(it.participant)
                    }
                }
                is RoomEvent.TrackUnmuted -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackUnmuted"))
                    findUserId(it.participant)?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.participant)))
                    }
                }
                is RoomEvent.TrackMuted -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackMuted"))
                    findUserId(it.participant)?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.participant)))
                    }
                }
                is RoomEvent.FailedToConnect -> {
                    // Every connect failure is reported as a network disconnect, whatever the
                    // error.
                    logger.log(VoiceConnectionListener.ConnectionEvent.ConnectFailed(it.error.toString(), null))
                    events.tryEmit(VideoChatEvent.Disconnected(DisconnectReason.Network))
                }
                is RoomEvent.TrackStreamStateChanged -> {
                    logger.log(
                        VoiceConnectionListener.ConnectionEvent.NamedEvent(
                            eventName = "trackStreamStateChanged",
                            data = listOf("streamState" to ParamValue.TypeString(it.streamState.toString())),
                        )
                    )

                    // The publication holds its participant through a reference whose get() can
                    // return null; in that case no event is emitted.
                    val participant = it.trackPublication.participant.get()
                    if (participant != null) {
                        findUserId(participant)?.let { userId ->
                            events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(participant)))
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    // endregion

    override fun isVideoAvailable(userId: Long): Boolean {
        // Looks up only userIdToParticipant, so unlike findParticipant it does not resolve 0 to
        // the local participant. Unknown ids give false.
        return userIdToParticipant[userId]?.let { it.isCameraEnabled() || it.isScreenShareEnabled() } == true
    }

    override fun isAudioAvailable(userId: Long): Boolean {
        return userIdToParticipant[userId]?.isMicrophoneEnabled() == true
    }

    /**
     * Runs the whole session start: it resets the id maps, connects, enables the microphone and
     * camera, then reports local state. If room.connect throws, the later steps don't run and the
     * exception reaches the caller.
     */
    override suspend fun startScreenSharing() {
        participantMetas.clear()
        userIdToParticipant.clear()
        logger.log(VoiceConnectionListener.ConnectionEvent.ConnectStarted)
        room.connect(
            config.url,
            config.token,
            ConnectOptions(
                audio = true,
                video = true,
            ),
        )

        // enable audio and video on start
        room.localParticipant.setMicrophoneEnabled(true)
        // Each enable call suspends until it finishes, so the snapshot below reflects the
        // resulting publications.
        room.localParticipant.setCameraEnabled(true)

        // User id 0 always stands for the local participant, as in findParticipant and findUserId.
        events.tryEmit(VideoChatEvent.MediaStateChanged(0, mediaStatesOf(room.localParticipant)))

        reportLocalState()
    }

    /**
     * Logs the enabled flags read back from the local participant, not the values that were
     * requested.
     */
    private fun reportLocalState() {
        logger.log(
            VoiceConnectionListener.ConnectionEvent.LocalMediaState(
                isMicEnabled = room.localParticipant.isMicrophoneEnabled(),
                isCameraEnabled = room.localParticipant.isCameraEnabled(),
            )
        )
    }

    /**
     * This cancels the three jobs and stops audio; room.disconnect() is not called here.
     */
    override fun close() {
        // The producers of events are cancelled first, then the maps and per-participant jobs are
        // cleared, and audio routing stops last.
        audioLevelsJob.cancel()
        eventsJob.cancel()
        stateJob.cancel()
        participantMetas.clear()
        userIdToParticipant.clear()
        participantJobs.values.forEach { it.cancel() }
        participantJobs.clear()
        audioHandler.stop()
    }

    /**
     * The room is disconnected before the request is logged.
     */
    override fun disconnect() {
        room.disconnect()
        logger.log(VoiceConnectionListener.ConnectionEvent.DisconnectRequested)
    }

    override suspend fun setCameraEnabled(enabled: Boolean) {
        room.localParticipant.setCameraEnabled(enabled)
        // Re-emits the local snapshot under id 0 so the UI updates without waiting for room track
        // events.
        events.tryEmit(VideoChatEvent.MediaStateChanged(0, mediaStatesOf(room.localParticipant)))
        reportLocalState()
    }

    override suspend fun setMicrophoneEnabled(enabled: Boolean) {
        room.localParticipant.setMicrophoneEnabled(enabled)
        events.tryEmit(VideoChatEvent.MediaStateChanged(0, mediaStatesOf(room.localParticipant)))
        reportLocalState()
    }

    /**
     * Toggles the local camera between positions, using opposite() to get the target from the
     * current one. For example, FRONT becomes the target of opposite(FRONT), and that value is
     * stored if the switch succeeds.
     */
    override suspend fun connect() {
        val position = opposite(cameraPosition)

        val existingPublication = findTrackPublication(room.localParticipant, MediaType.CameraVideo)

        val existingTrack = existingPublication?.track
        // An existing local video track is switched in place. Otherwise a new track is created
        // and published.
        if (existingTrack is LocalVideoTrack) {
            // Switching in place keeps the same publication, so remote participants are not
            // re-subscribed.
            existingTrack.switchCamera(position = position)
        } else {
            // Reached when no local camera track is published, for example when it has not been
            // enabled yet; the track is created and published at the new position.
            val track = room.localParticipant.createVideoTrack(
                "camera track",
                LocalVideoTrackOptions(position = position),
            )
            room.localParticipant.publishVideoTrack(track)
        }
        // Updated only after switching or publishing returns, so an exception leaves the stored
        // position unchanged.
        cameraPosition = position

        events.tryEmit(VideoChatEvent.MediaStateChanged(0, mediaStatesOf(room.localParticipant)))
    }

    override fun createVideoView(
        context: Context,
        userId: Long,
        type: MediaType,
        onFrame: ((VideoFrame?) -> Unit)?,
    ): SurfaceWithDimension? {
        Logger.debug("makeRenderedView", "CALLED")
        // Id 0 resolves to the local participant, and other ids to registered remote participants;
        // each failed lookup logs a warning and returns null.
        val participant = findParticipant(userId)
            ?: return LogFunction.log("Participant not found (id: $userId)")

        val publication = findTrackPublication(participant, type)
            ?: return LogFunction.log("Track Publication not found: (userId: $userId, type: $type)")

        val track = publication.track

        val isLocal = userId == 0L
        val isScreenCast = type == MediaType.ScreenVideo

        if (track is VideoTrack) {
            val renderer = SurfaceViewRenderer(context)
            // The room must initialize the renderer before the track can draw into it.
            room.initVideoRenderer(renderer)
            // Screen shares are fitted whole, while camera video fills and crops. For example, a
            // local ScreenVideo gets FIT without mirroring, and a local CameraVideo gets FILL with
            // mirroring.
            val scalingType = when {
                isScreenCast -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
                else -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
            }
            val isMirrored = !isScreenCast && isLocal
            renderer.setScalingType(scalingType)
            renderer.setMirror(isMirrored)
            Logger.debug("makeRenderedView", "Type: $type, scalingType: $scalingType, isMirrored: $isMirrored")
            track.addRenderer(renderer)
            track.enabled = true

            // A mutable box shared between the frame listener and the return value below, seeded
            // with the publication's advertised size if it has one.
            val videoFrame: Ref.ObjectRef<VideoFrame?> =  Ref.ObjectRef()
            videoFrame.element = publication.dimensions?.let { VideoFrame(it.width, it.height) }

            val frameListener = livekit.org.webrtc.EglRenderer.FrameListener { bitmap ->
                val w = bitmap.width
                val h = bitmap.height

                val currentFrame = videoFrame.element
                // A new VideoFrame is built only when the size changes. For example, with 640x480
                // stored, a 480x640 bitmap yields VideoFrame(480, 640), while a same-size bitmap
                // passes the stored instance again.
                val notifyFrame =
                    when {
                        currentFrame == null -> VideoFrame(w, h)
                        currentFrame.height != h || currentFrame.width != w -> VideoFrame(w, h)
                        else -> currentFrame
                    }

                onFrame?.invoke(notifyFrame)

                videoFrame.element = notifyFrame
            }
            // A scale of 1.0 requests bitmaps at full frame size, so w and h match the rendered
            // resolution.
            renderer.addFrameListener(frameListener, 1.0f)

            // This is the size known at creation, or null if the publication had no dimensions; later
            // sizes only reach onFrame.
            return SurfaceWithDimension(
                renderer,
                videoFrame.element,
                release = {
                    releaseRenderer(renderer, frameListener)
                }
            )
        } else {
            // Also reached when the publication has no track yet, because a null track fails the
            // VideoTrack check.
            return LogFunction.log("Track is not a video track $track")
        }
    }

    override fun getAudioDevices(): List<AudioDevice> {
        // Maps each device the audio switch currently reports, in its order.
        return audioHandler.availableAudioDevices.map { toAudioDevice(it) }
    }

    override fun selectAudioDevice(device: AudioDevice) {
        val newDevice = findAudioSwitchDevice(
            device = device,
            available = audioHandler.availableAudioDevices
        )
        Logger.debug("setAudioOutput", "Setting device to $newDevice")
        // The device is chosen by findAudioSwitchDevice from the switch's current list before
        // being handed to the switch.
        audioHandler.selectDevice(newDevice)
    }

    override val currentAudioDevice: AudioDevice
        get() = toAudioDevice(audioHandler.selectedAudioDevice)

    override val audioRoute: VideoChatProviderType
        get() = providerType

    override fun isConnected(): Boolean {
        // Reports whether the local camera or screen share is enabled; it does not read the room's
        // connection state.
        return room.localParticipant.isCameraEnabled() || room.localParticipant.isScreenShareEnabled()
    }

    override fun isReconnecting(): Boolean {
        // Reports whether the local microphone is enabled; it does not read the room's reconnect
        // state.
        return room.localParticipant.isMicrophoneEnabled()
    }

    override fun getUserMediaTypes(userId: Long): List<MediaType> {
        // Returns only the types whose state is true in mediaStatesOf; an unknown participant
        // gives an empty list.
        return findParticipant(userId)
            ?.let { participant ->
                mediaStatesOf(participant)
                    .filterValues { it }
                    .keys
                    .toList()
            } ?: emptyList()
    }

    private fun releaseRenderer(
        renderer: SurfaceViewRenderer,
        frameListener: livekit.org.webrtc.EglRenderer.FrameListener
    ) {
        renderer.removeFrameListener(frameListener)
        renderer.release()
    }

    private fun findParticipant(userId: Long): Participant? {
        // Id 0 is always the local participant; any other id has to be registered through
        // handleRemoteParticipantConnected.
        return if (userId == 0L) room.localParticipant else userIdToParticipant[userId]
    }

    private fun findTrackPublication(participant: Participant, mediaType: MediaType): TrackPublication? {
        // Takes the first publication whose source matches. On a miss it logs every publication of
        // the participant to help explain why.
        val found = participant
            .trackPublications
            .values
            .find { it.source == trackSourceOf(mediaType) }

        if (found == null) {
            participant.trackPublications.forEach { (_, value) ->
                Logger.i("LiveKitProvider", "Participant ${participant.identity?.value}: ${value.source} ${value.sid} ${value.name} ${value.track}")
            }
        }

        return found
    }

    private fun findUserId(participant: Participant): Long? {
        // Remote ids come only from cached metadata, so a participant whose metadata never parsed
        // stays unresolved.
        return when (participant) {
            is LocalParticipant -> 0L
            else -> participantMetas[participant]?.userId
        }
    }

    /**
     * Called from the state collector for participants already present and from
     * ParticipantConnected for new ones, so the same participant can arrive twice. When metadata
     * is missing, no maps or events change, and only the join log, with a null id, or a debug line
     * is written.
     */
    private fun handleRemoteParticipantConnected(participant: RemoteParticipant, hasConnectedRecently: Boolean) {
        val meta = metadataOf(participant)
        if (meta != null) {
            participantMetas[participant] = meta
            userIdToParticipant[meta.userId] = participant
            events.tryEmit(VideoChatEvent.InterlocutorConnected(meta.userId))

            // put returns any collector already stored for this participant, and that collector is
            // cancelled, so at most one collector per participant keeps running.
            participantJobs.put(participant, CoroutineScope(Dispatchers.IO).launch {
                Logger.debug("handleRemoteParticipantConnected(userId = ${meta.userId})", "STARTED EVENT COLLECTOR")
                // Any participant event not in the ignore list triggers a full media snapshot.
                // These overlap with the room-level track events, so the same snapshot can be
                // emitted twice.
                participant.events.events.collect {
                    when (it) {
                        is ParticipantEvent.DataReceived, is ParticipantEvent.LocalTrackPublished, is ParticipantEvent.LocalTrackUnpublished,
                        is ParticipantEvent.MetadataChanged, is ParticipantEvent.NameChanged, is ParticipantEvent.ParticipantPermissionsChanged,
                        is ParticipantEvent.SpeakingChanged, is ParticipantEvent.TranscriptionReceived, is ParticipantEvent.AttributesChanged -> Unit

                        else -> events.tryEmit(
                            VideoChatEvent.MediaStateChanged(
                                meta.userId,
                                mediaStatesOf(participant)
                            )
                        )
                    }
                }
            })?.cancel()
        }

        // Participants who just joined are logged, while ones found already present on connect get
        // an immediate media-state event because their tracks may already be published.
        if (hasConnectedRecently) {
            logger.log(
                VoiceConnectionListener.ConnectionEvent.ParticipantJoined(
                    platformId = participant.identity?.value,
                    id = meta?.participantId,
                )
            )
        } else {
            val mediaStates = mediaStatesOf(participant)
            Logger.debug("handleRemoteParticipantConnected(userId = ${meta?.userId})::MediaState", "$mediaStates")

            if (meta != null) {
                events.tryEmit(
                    VideoChatEvent.MediaStateChanged(
                        meta.userId,
                        mediaStates
                    )
                )
            }
        }
    }

    /**
     * Called by the audio switch whenever its devices change. The full list is emitted before the
     * current selection, so collectors see new options before the choice.
     */
    override fun invoke(audioDevices: List<SwitchDevice>, selectedAudioDevice: SwitchDevice?) {
        val list = audioDevices.map { toAudioDevice(it) }

        events.tryEmit(VideoChatEvent.AudioDeviceListChanged(list))
        events.tryEmit(VideoChatEvent.AudioDeviceChanged(toAudioDevice(selectedAudioDevice)))
    }
}
