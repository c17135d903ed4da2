package me.ondoc.patient.features.videochat.provider.livekit

import android.content.Context
import config.LiveKitConfig
import hr.f1_2
import io.livekit.android.room.Room
import io.livekit.android.room.participant.Participant
import jl.e_2
import jl.f_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.SurfaceViewRenderer
import logging.Logger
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

internal class LiveKitProvider(
    applicationContext: Context,
    private val config: LiveKitConfig,
    private val logger: VoiceConnectionListener,
) : VideoChat, (List<ok.c_2>, ok.c_2?) -> Unit {

    private val providerType = VideoChatProviderType.LiveKit

    private val audioHandler = gl.j_2(applicationContext).apply {
        p(true)
        m(this@LiveKitProvider)
        q(listOf(
            ok.c_2.a_2::class.java,
            ok.c_2.d_2::class.java,
            ok.c_2.c_3::class.java,
            ok.c_2.b_2::class.java,
        ))
    }

    override val isConnecting = true

    /**
     * tryEmit never suspends and never fails for lack of buffer space. With no subscriber and no
     * replay, emitted events are not kept.
     */
    override val events: MutableSharedFlow<VideoChatEvent> = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)

    private object LogFunction {
        // Returning null typed as Nothing? lets createVideoView log and return null in one elvis
        // expression.
        fun log(it: String): Nothing? {
            Logger.warn("VideoChatCallScreenView", it)
            return null
        }
    }

    private var cameraPosition = ql.b_2.FRONT

    companion object Mappers {
        /**
         * A type counts as on only when c() is false and i() is non-null. Publications with an
         * UNKNOWN source are skipped, and a later publication with the same source overwrites an
         * earlier one.
         */
        private fun mediaStatesOf(participant: Participant): Map<MediaType, Boolean> {
            val states = LinkedHashMap<MediaType, Boolean>()
            for ((_, value) in participant.m()) {
                val mediaType = mediaTypeOf(value.g()) ?: continue
                states[mediaType] = !value.c() && value.i() != null
            }
            return states
        }

        /**
         * A parse failure is logged and yields null, so that participant has no user id anywhere
         * in this class.
         */
        private fun metadataOf(participant: Participant): ParticipantMeta? =
            try {
                GsonProvider.gson().n(participant.i(), ParticipantMeta::class.java)
            } catch (e: Exception) {
                Logger.error("Livekit", e, "failed to parse participant meta: $e")
                null
            }

        /**
         * Null means no reason is passed on, for a client-initiated disconnect or a duplicate
         * identity.
         */
        private fun disconnectReasonOf(reason: jl.b_2): DisconnectReason? =
            when (reason) {
                jl.b_2.UNKNOWN_REASON,
                jl.b_2.SERVER_SHUTDOWN -> DisconnectReason.Network

                jl.b_2.USER_UNAVAILABLE,
                jl.b_2.USER_REJECTED,
                jl.b_2.PARTICIPANT_REMOVED,
                jl.b_2.ROOM_DELETED,
                jl.b_2.JOIN_FAILURE,
                jl.b_2.MIGRATION,
                jl.b_2.SIGNAL_CLOSE,
                jl.b_2.ROOM_CLOSED -> DisconnectReason.Session

                jl.b_2.SIP_TRUNK_FAILURE,
                jl.b_2.STATE_MISMATCH -> DisconnectReason.Internal

                jl.b_2.CLIENT_INITIATED,
                jl.b_2.DUPLICATE_IDENTITY -> null
            }

        /**
         * ScreenAudio maps to UNKNOWN, but mediaTypeOf maps UNKNOWN back to null. So a ScreenAudio
         * lookup matches any publication with an UNKNOWN source, and mediaStatesOf never reports
         * ScreenAudio.
         */
        private fun trackSourceOf(mediaType: MediaType): ql.v_2.c_2 =
            when (mediaType) {
                MediaType.CameraVideo -> ql.v_2.c_2.CAMERA
                MediaType.ScreenVideo -> ql.v_2.c_2.SCREEN_SHARE
                MediaType.MicAudio -> ql.v_2.c_2.MICROPHONE
                MediaType.ScreenAudio -> ql.v_2.c_2.UNKNOWN
            }

        private fun mediaTypeOf(source: ql.v_2.c_2): MediaType? =
            when (source) {
                ql.v_2.c_2.CAMERA -> MediaType.CameraVideo
                ql.v_2.c_2.MICROPHONE -> MediaType.MicAudio
                ql.v_2.c_2.SCREEN_SHARE -> MediaType.ScreenVideo
                ql.v_2.c_2.UNKNOWN -> null
            }
    }

    /**
     * audioHandler must stay declared above this line, because property initializers run in
     * declaration order and it is passed here as the audio device implementation. The Room is
     * built once with the starting cameraPosition; switchCamera updates the field but not these
     * defaults.
     */
    private val room = fl.d_2.a(
        applicationContext,
        fl.f_2(
            adaptiveStream = true,
            dynacast = true,
            videoCaptureDefaults = ql.m_2(cameraPosition = cameraPosition),
            defaultVideoPublishOptions = ol.m_2(multicast = true),
        ),
        fl.e_2(audioTrackCaptureDefaults = fl.a_2(audioDeviceImplementation = audioHandler)),
    )

    /**
     * participantMetas is keyed by participant object, and userIdToParticipant is its reverse
     * index by user id. Both are cleared on connect and close.
     */
    private val participantMetas = mutableMapOf<Participant, ParticipantMeta>()
    private val userIdToParticipant = mutableMapOf<Long, Participant>()

    // region INITIALIZATION
    private val stateJob =
        CoroutineScope(f1_2.b()).launch {
            // On CONNECTED, every participant already in room.F0() is registered with
            // hasConnectedRecently = false. These collectors start in the constructor, so the maps
            // declared above are already initialized.
            wl.f_2.e(room::state)
                .collect {
                    when (it) {
                        Room.State.CONNECTING -> {
                            events.tryEmit(VideoChatEvent.Connecting)
                        }
                        Room.State.CONNECTED -> {
                            events.tryEmit(VideoChatEvent.Connected)

                            room.F0().values.forEach { participant ->
                                handleRemoteParticipantConnected(participant, false)
                            }
                        }
                        Room.State.DISCONNECTED -> Unit
                        Room.State.RECONNECTING -> {
                            events.tryEmit(VideoChatEvent.Reconnecting)
                        }
                    }
                }
        }

    private val audioLevelsJob =
        CoroutineScope(f1_2.b()).launch {
            // This polls every 200 ms while CONNECTED and emits only when the map differs, so
            // unchanged levels add no events. With remotes 5 and 7, the keys are {5, 7, 0};
            // remotes without parsed metadata are left out.
            var levels: Map<Long, Any> = mapOf()
            while (true) {
                if (room.state == Room.State.CONNECTED) {
                    val newLevels = buildMap {
                        room.F0().values.forEach {
                            val userId = findUserId(it)
                            if (userId != null) {
                                put(userId, toAudioLevel(it.d()))
                            }
                        }
                        // This is put after the remotes, so key 0 always holds room.v0()'s level.
                        put(0L, toAudioLevel(room.v0().d()))
                    }

                    if (newLevels != levels) {
                        levels = newLevels
                        events.tryEmit(VideoChatEvent.AudioLevelsUpdated(newLevels))
                    }
                }
                delay(200)
            }
        }

    private val eventsJob = CoroutineScope(f1_2.b()).launch {
        room.u0().events.collect {
            when (it) {
                is f_2.o_2 -> {
                    events.tryEmit(VideoChatEvent.Reconnecting)
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("reconnecting", emptyList()))
                }
                is f_2.n_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("reconnected"))
                    events.tryEmit(VideoChatEvent.Connected)
                }
                is f_2.e_2 -> {
                    logger.log(
                        VoiceConnectionListener.ConnectionEvent.NamedEvent(
                            "disconnected",
                            listOf("reason" to ParamValue.StringValue(it.b().name)),
                            it.a()
                        )
                    )
                    events.tryEmit(VideoChatEvent.Disconnected(disconnectReasonOf(it.b())))
                }
                is f_2.i_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("participantConnected"))
                    handleRemoteParticipantConnected(it.a(), true)
                }
                is f_2.j_2 -> {
                    val participant = it.a()

                    // This parses fresh metadata instead of reading participantMetas. If parsing
                    // fails, no InterlocutorDisconnected is emitted, but ParticipantLeft is still
                    // logged with a null participantId.
                    val meta = metadataOf(participant)
                    if (meta != null) {
                        participantMetas.remove(participant)
                        userIdToParticipant.remove(meta.userId)
                        events.tryEmit(VideoChatEvent.InterlocutorDisconnected(meta.userId))
                    }

                    logger.log(
                        VoiceConnectionListener.ConnectionEvent.ParticipantLeft(
                            partyId = participant.k(),
                            participantId = meta?.participantId,
                        )
                    )
                }
                is f_2.a_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("activeSpeakersChanged"))
                    events.tryEmit(VideoChatEvent.ActiveSpeakersChanged(
                        it.a().mapNotNull { findUserId(it) }
                    ))
                }
                is f_2.q_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("roomMetadataChanged"))
                }
                is f_2.t_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackPublished"))
                    findUserId(it.a())?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.a())))
                    }
                }
                is f_2.z_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackUnpublished"))
                    findUserId(it.a())?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.a())))
                    }
                }
                is f_2.v_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackSubscribed"))
                    findUserId(it.a())?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.a())))
                    }

                }
                is f_2.w_2 -> {
                    logger.log(
                        VoiceConnectionListener.ConnectionEvent.NamedEvent(
                            name = "trackSubscriptionFailed",
                            params = listOf("sid" to ParamValue.StringValue(it.c())),
                            cause = it.a(),
                        )
                    )
                    findUserId(it.b())?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.b())))
                    }
                }
                is f_2.a0_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackUnsubscribed"))
                    findUserId(it.a())?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.a())))
                    }
                }

                is f_2.c_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("connectionQualityChanged", listOf("quality" to ParamValue.StringValue(it.b().name))))
                    // 0L for a_2 matches findUserId; other participants use freshly parsed
                    // metadata.
                    val userId = if (it.a() is io.livekit.android.room.participant.a_2) {
                        0L
                    } else {
                        metadataOf(it.a())?.userId
                    }
                    userId?.let { userId ->
                        events.tryEmit(VideoChatEvent.ConnectionQualityChanged(userId, toConnectionQuality(it.b())))
                    }
                }

                is f_2.k_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("participantMetadataChanged"))
                    // Only participantMetas is refreshed; userIdToParticipant keeps the user id
                    // from connect time.
                    val meta = metadataOf(it.a())
                    if (meta != null) {
                        participantMetas[it.a()] = meta
                    } else {
                        participantMetas.remove(it.a())
                    }
                }
                is f_2.y_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackUnmuted"))
                    findUserId(it.a())?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.a())))
                    }
                }
                is f_2.s_2 -> {
                    logger.log(VoiceConnectionListener.ConnectionEvent.NamedEvent("trackMuted"))
                    findUserId(it.a())?.let { userId ->
                        events.tryEmit(VideoChatEvent.MediaStateChanged(userId, mediaStatesOf(it.a())))
                    }
                }
                is f_2.f_3 -> {
                    // A connection failure is reported as a network disconnect.
                    logger.log(VoiceConnectionListener.ConnectionEvent.ConnectionFailed(it.a().toString(), null))
                    events.tryEmit(VideoChatEvent.Disconnected(DisconnectReason.Network))
                }
                is f_2.u_2 -> {
                    logger.log(
                        VoiceConnectionListener.ConnectionEvent.NamedEvent(
                            name = "trackStreamStateChanged",
                            params = listOf("streamState" to ParamValue.StringValue(it.a().toString())),
                        )
                    )

                    // If get() returns null, no media state is emitted.
                    val participant = it.b().e().get()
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
        // Only userIdToParticipant is read, so an unknown id returns false.
        return userIdToParticipant[userId]?.p() == true
    }

    override fun isAudioAvailable(userId: Long): Boolean {
        return userIdToParticipant[userId]?.let { it.o() || it.q() } == true
    }

    override suspend fun connect() {
        // Both maps are cleared before joining so entries from an earlier session are not used.
        participantMetas.clear()
        userIdToParticipant.clear()
        logger.log(VoiceConnectionListener.ConnectionEvent.ConnectStarted)
        room.j0(
            config.url,
            config.token,
            fl.c_2(
                audio = true,
                video = true,
            ),
        )

        // enable audio and video on start
        room.v0().G0(true)
        room.v0().E0(true)

        // User id 0 always stands for room.v0(), as in findParticipant and findUserId.
        events.tryEmit(VideoChatEvent.MediaStateChanged(0, mediaStatesOf(room.v0())))

        reportLocalState()
    }

    private fun reportLocalState() {
        logger.log(
            VoiceConnectionListener.ConnectionEvent.LocalMediaState(
                reconnecting = room.v0().p(),
                active = room.v0().o(),
            )
        )
    }

    /**
     * This cancels the three jobs and stops audio; room.k0() is not called here.
     */
    override fun close() {
        audioLevelsJob.cancel()
        eventsJob.cancel()
        stateJob.cancel()
        participantMetas.clear()
        userIdToParticipant.clear()
        audioHandler.stop()
    }

    override fun disconnect() {
        room.k0()
        logger.log(VoiceConnectionListener.ConnectionEvent.DisconnectRequested)
    }

    override suspend fun setVideoEnabled(enabled: Boolean) {
        room.v0().E0(enabled)
        events.tryEmit(VideoChatEvent.MediaStateChanged(0, mediaStatesOf(room.v0())))
        reportLocalState()
    }

    override suspend fun setAudioEnabled(enabled: Boolean) {
        room.v0().G0(enabled)
        events.tryEmit(VideoChatEvent.MediaStateChanged(0, mediaStatesOf(room.v0())))
        reportLocalState()
    }

    override suspend fun switchCamera() {
        // cameraPosition is updated only after the switch or publish returns, so it keeps the old
        // value if either throws.
        val position = opposite(cameraPosition)

        val existingPublication = findTrackPublication(room.v0(), MediaType.CameraVideo)

        val existingTrack = existingPublication?.i()
        // An existing ql.l_2 track is switched in place with J. Otherwise a new track is created
        // and published with C0.
        if (existingTrack is ql.l_2) {
            existingTrack.J(position = position)
        } else {
            val track = room.v0().a0(
                "camera track",
                ql.m_2(cameraPosition = position),
            )
            room.v0().C0(track)
        }
        cameraPosition = position

        events.tryEmit(VideoChatEvent.MediaStateChanged(0, mediaStatesOf(room.v0())))
    }

    override fun createVideoView(
        context: Context,
        userId: Long,
        type: MediaType,
        onFrame: (VideoFrame) -> Unit,
    ): SurfaceWithDimension? {
        Logger.debug("makeRenderedView", "CALLED")
        val participant = findParticipant(userId)
            ?: return LogFunction.log("Participant not found (id: $userId)")

        val publication = findTrackPublication(participant, type)
            ?: return LogFunction.log("Track Publication not found: (userId: $userId, type: $type)")

        val track = publication.i()

        // User id 0 is local. A local camera view is mirrored, screen share never is, and screen
        // share uses FIT so the whole content stays visible.
        val isLocal = userId == 0L
        val isScreenCast = type == MediaType.ScreenVideo

        if (track is ql.f0_2) {
            val renderer = SurfaceViewRenderer(context)
            room.Q0(renderer)
            val scalingType = when {
                isScreenCast -> RendererCommon.ScalingType.SCALE_ASPECT_FIT
                else -> RendererCommon.ScalingType.SCALE_ASPECT_FILL
            }
            val isMirrored = !isScreenCast && isLocal
            renderer.setScalingType(scalingType)
            renderer.setMirror(isMirrored)
            Logger.debug("makeRenderedView", "Type: $type, scalingType: $scalingType, isMirrored: $isMirrored")
            track.q(renderer)
            track.j(true)

            // The ObjectRef is shared by the frame listener and this function.
            val videoFrame: Ref.ObjectRef<VideoFrame?> =  Ref.ObjectRef()
            videoFrame.element = publication.a()?.let { VideoFrame(it.d(), it.c()) }

            // A new VideoFrame is built only when the size changes, so onFrame gets the same
            // instance while dimensions hold. For example, repeated 640x480 frames reuse one
            // object, and a switch to 480x640 produces a new one.
            val frameListener = livekit.org.webrtc.EglRenderer.FrameListener { bitmap ->
                val w = bitmap.width
                val h = bitmap.height

                val currentFrame = videoFrame.element
                val notifyFrame =
                    when {
                        currentFrame == null -> VideoFrame(w, h)
                        currentFrame.height != h || currentFrame.width != w -> VideoFrame(w, h)
                        else -> currentFrame
                    }

                onFrame(notifyFrame)

                videoFrame.element = notifyFrame
            }
            // A scale of 1.0f makes the bitmap full frame size, so w and h are the real frame
            // dimensions.
            renderer.addFrameListener(frameListener, 1.0f)

            // This is the size known at creation, or null if publication.a() was absent; later
            // sizes only reach onFrame.
            return SurfaceWithDimension(
                surface = renderer,
                videoFrame.element,
                onClose = {
                    releaseRenderer(renderer, frameListener)
                }
            )
        } else {
            return LogFunction.log("Track is not a video track $track")
        }
    }

    override fun getAudioDevices(): List<AudioDevice> {
        return audioHandler.g().map { toAudioDevice(it) }
    }

    override fun selectAudioDevice(device: AudioDevice) {
        val newDevice = findAudioSwitchDevice(
            device = device,
            available = audioHandler.g()
        )
        Logger.debug("setAudioOutput", "Setting device to $newDevice")
        audioHandler.i(newDevice)
    }

    override fun getCurrentAudioDevice(): AudioDevice {
        return toAudioDevice(audioHandler.h())
    }

    override fun getAudioRoute(): VideoChatProviderType {
        return providerType
    }

    override fun isConnected(): Boolean {
        return room.v0().o() || room.v0().q()
    }

    override fun isReconnecting(): Boolean {
        return room.v0().p()
    }

    override fun getUserMediaTypes(userId: Long): List<MediaType> {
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
        // The listener is removed before release.
        renderer.removeFrameListener(frameListener)
        renderer.release()
    }

    private fun findParticipant(userId: Long): Participant? {
        // Remote ids resolve only if registered by handleRemoteParticipantConnected.
        return if (userId == 0L) room.v0() else userIdToParticipant[userId]
    }

    private fun findTrackPublication(participant: Participant, mediaType: MediaType): ql.x_2? {
        val found = participant
            .m()
            .values
            .find { it.g() == trackSourceOf(mediaType) }

        // When there is no match, every publication is logged for diagnosis.
        if (found == null) {
            participant.m().forEach { (_, value) ->
                Logger.info("LiveKitProvider", "Participant ${participant.g()}: ${value.g()} ${value.b()} ${value.d()} ${value.i()}")
            }
        }

        return found
    }

    private fun findUserId(participant: Participant): Long? {
        return when (participant) {
            is io.livekit.android.room.participant.a_2 -> 0L
            else -> participantMetas[participant]?.userId
        }
    }

    /**
     * A participant whose metadata fails to parse is not registered and gets no interlocutor or
     * media events, though its join is still logged. A parsed one gets its own collector that
     * emits a media state for every event outside the listed types.
     */
    private fun handleRemoteParticipantConnected(participant: io.livekit.android.room.participant.f_2, hasConnectedRecently: Boolean) {
        val meta = metadataOf(participant)
        if (meta != null) {
            participantMetas[participant] = meta
            userIdToParticipant[meta.userId] = participant
            events.tryEmit(VideoChatEvent.InterlocutorConnected(meta.userId))

            CoroutineScope(f1_2.b()).launch {
                Logger.debug("handleRemoteParticipantConnected(userId = ${meta.userId})", "STARTED EVENT COLLECTOR")
                participant.f().events.collect {
                    when (it) {
                        is e_2.b_2, is e_2.c_2, is e_2.e_3,
                        is e_2.f_2, is e_2.g_2, is e_2.h_2,
                        is e_2.i_2, is e_2.s_2, is e_2.a_2 -> Unit

                        else -> events.tryEmit(
                            VideoChatEvent.MediaStateChanged(
                                meta.userId,
                                mediaStatesOf(participant)
                            )
                        )
                    }
                }
            }
        }

        // True means the participant joined during the session, so the join is logged. False means
        // it was already present when the room connected, so its current media state is emitted
        // instead.
        if (hasConnectedRecently) {
            logger.log(
                VoiceConnectionListener.ConnectionEvent.ParticipantJoined(
                    partyId = participant.k(),
                    participantId = meta?.participantId,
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
     * The full device list is emitted before the selected device.
     */
    override fun invoke(audioDevices: List<ok.c_2>, selectedAudioDevice: ok.c_2?) {
        val list = audioDevices.map { toAudioDevice(it) }

        events.tryEmit(VideoChatEvent.AudioDeviceListChanged(list))
        events.tryEmit(VideoChatEvent.AudioDeviceChanged(toAudioDevice(selectedAudioDevice)))
    }
}
