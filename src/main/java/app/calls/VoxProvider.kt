/*
 * Implements the shared video-chat interface on top of the Voximplant Android SDK. It connects and
 * logs in one SDK client, joins one conference call, and turns SDK callbacks into VideoChatEvent
 * values on the events flow. Connection is a chain of listener callbacks: startScreenSharing
 * connects the client, onConnectionEstablished logs in, onLoginSuccessful starts the conference,
 * and onConnectionClosed resets all per-call state. Per-user media state lives in mediaStates,
 * endpointsByUserId and pendingMediaStates, keyed by the user id parsed from each endpoint display
 * name, with 0 for the local user. The client is given the same single-thread executor that runs
 * the once-a-second endpoint sweep.
 */
package app.calls

import android.content.Context
import app.config.VoxConfig
import app.logging.Logger
import app.videochat.AudioDevice
import app.videochat.DisconnectReason
import app.videochat.MediaType
import app.videochat.SurfaceWithDimension
import app.videochat.VideoChat
import app.videochat.VideoChatEvent
import app.videochat.VideoFrame2
import app.videochat.VideoProvider
import app.videochat.AudioRoute
import app.videochat.isAudio
import app.videochat.isVideo
import app.voice.ParamValue
import app.voice.VoiceConnectionListener
import app.voice.VoiceConnectionListener.ConnectionEvent
import com.voximplant.sdk.Voximplant
import com.voximplant.sdk.call.CallError
import com.voximplant.sdk.call.CallException
import com.voximplant.sdk.call.CallSettings
import com.voximplant.sdk.call.CallStats
import com.voximplant.sdk.call.ICall
import com.voximplant.sdk.call.ICallCompletionHandler
import com.voximplant.sdk.call.IAudioStream
import com.voximplant.sdk.call.IEndpoint
import com.voximplant.sdk.call.IEndpointListener
import com.voximplant.sdk.call.ILocalVideoStream
import com.voximplant.sdk.call.IRemoteVideoStream
import com.voximplant.sdk.call.IVideoStream
import com.voximplant.sdk.call.VideoFlags
import com.voximplant.sdk.call.VideoStreamReceiveStopReason
import com.voximplant.sdk.call.VideoStreamType
import com.voximplant.sdk.client.AuthParams
import com.voximplant.sdk.client.ClientConfig
import com.voximplant.sdk.client.ClientException
import com.voximplant.sdk.client.ClientState
import com.voximplant.sdk.client.IClient
import com.voximplant.sdk.client.LoginError
import com.voximplant.sdk.hardware.AudioDevice as SdkAudioDevice
import com.voximplant.sdk.hardware.IAudioDeviceManager
import com.voximplant.sdk.hardware.ICameraEventsListener
import com.voximplant.sdk.hardware.ICameraManager
import com.voximplant.sdk.hardware.VideoQuality
import com.voximplant.webrtc.SurfaceViewRenderer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import me.ondoc.data.api.GsonProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import java.util.concurrent.Executors

/**
 * Construction takes the SDK camera, audio and client singletons and registers the listener in the
 * init block. It is declared to throw ClientException, so callers must handle a failed client
 * setup.
 */
class VoxProvider @Throws(ClientException::class) constructor(
    applicationContext: Context,
    private val config: VoxConfig,
    private val logger: VoiceConnectionListener
) : app.videochat.VideoChat {

    /**
     * A fixed value identifying this provider, returned as is by audioRoute.
     */
    private val type: VideoProvider = VideoProvider.VoxImplant

    private val cameraManager: ICameraManager = Voximplant.getCameraManager(applicationContext)

    private val audioDeviceManager: IAudioDeviceManager = Voximplant.getAudioDeviceManager()

    /**
     * Set in onLoginSuccessful before the call starts, and cleared by reset or a failed start.
     * While it is null, getMediaStatusMap returns null, setCameraEnabled returns at once and
     * setMicrophoneEnabled sends nothing.
     */
    private var activeCall: ICall? = null

    private var connected: Boolean = false

    /**
     * Built with callbackExecutor from the companion object, which is already initialized at this
     * point. Stats are collected at an interval setting of 5000, though onCallStatsReceived
     * discards them. Logcat and debug logging are off, and camera mirroring and video adaptation
     * are on.
     */
    private val client: IClient = run {
        Voximplant.getClientInstance(
            callbackExecutor,
            applicationContext,
            ClientConfig().apply {
                statsCollectionInterval = 5000
                enableCameraMirroring = true
                enableVideoAdaptation = true
                enableLogcatLogging = false
                enableDebugLogging = false
            }
        )
    }

    /**
     * Last known mute flags per user id, with 0 for the local user. Remote entries come from SIP
     * info and the local entry from setCameraEnabled. A remote user with no entry reads as
     * available in isVideoAvailable and isAudioAvailable, but getStreams skips that user.
     */
    private val mediaStates = mutableMapOf<Long, VoximplantMediaState>()

    /**
     * There is no replay and an effectively unbounded extra buffer. tryEmit is never refused
     * because collectors are slow, but events emitted while nobody collects are dropped.
     */
    override val events: MutableSharedFlow<app.videochat.VideoChatEvent> = MutableSharedFlow(
        extraBufferCapacity = Int.MAX_VALUE,
    )

    override fun selectAudioDevice(device: AudioDevice) {
        audioDeviceManager.selectAudioDevice(audioRouteToSdk(device))
    }

    /**
     * Lists only the media types whose flag in getMediaStatusMap is true, and is empty when that
     * map is null. Example: {CameraVideo=true, MicAudio=false} gives [CameraVideo].
     */
    override fun getUserMediaTypes(userId: Long): List<MediaType> {
        return getMediaStatusMap(userId)?.filterValues { it }?.keys?.toList() ?: emptyList()
    }

    /**
     * Reads the stored flag only, not the streams. A user with no entry, or with a null
     * cameraMuted, counts as available.
     */
    override fun isVideoAvailable(userId: Long): Boolean {
        return !(mediaStates[userId]?.cameraMuted ?: false)
    }

    /**
     * Same rule as isVideoAvailable, applied to micMuted.
     */
    override fun isAudioAvailable(userId: Long): Boolean {
        return !(mediaStates[userId]?.micMuted ?: false)
    }

    /**
     * True only in LOGGED_IN; the conference may still be starting at that point.
     */
    override fun isConnected(): Boolean {
        return client.clientState == ClientState.LOGGED_IN
    }

    override val currentAudioDevice: AudioDevice
        get() = audioRouteFromSdk(audioDeviceManager.activeDevice)

    /**
     * The local mic flag is not stored in mediaStates. getStreams reads it from
     * activeCall.isAudioSending, so the event and the peer update go out right after the sendAudio
     * request.
     */
    override suspend fun setMicrophoneEnabled(enabled: Boolean) {
        activeCall?.sendAudio(enabled)
        emitMediaState(0L)
        sendMediaStatus()
    }

    /**
     * CONNECTED counts as connecting because login and the conference start still follow it, in
     * onConnectionEstablished and onLoginSuccessful.
     */
    override fun isConnecting(): Boolean {
        val state = client.clientState
        return state == ClientState.CONNECTING || state == ClientState.CONNECTED || state == ClientState.LOGGING_IN
    }

    override fun isReconnecting(): Boolean {
        return client.clientState == ClientState.RECONNECTING
    }

    /**
     * Returns a renderer bound to the user's streams of the requested type. It logs a reason and
     * returns null when the user is unknown, the video flag is off, or no stream matches. For user
     * 0, getStreams requires an active call.
     */
    override fun createVideoView(
        context: Context,
        userId: Long,
        type: MediaType,
        onFrame: ((VideoFrame2?) -> Unit)?
    ): app.videochat.SurfaceWithDimension? {
        // Logs and yields null. Its type is Nothing?, so it can be used both after `?: return` and
        // in plain returns.
        val makeRenderedView: (String) -> Nothing? = {
            Logger.info("VOX::makeRenderedView", it)
            null
        }
        val intercomStreams = getStreams(userId) ?: return makeRenderedView("no data for $userId")
        val videoStreamsAll = intercomStreams.second
        // Only the camera half of the (mic, camera) pair matters here.
        val (_, videoEnabled) = intercomStreams.third
        if (!videoEnabled) {
            return makeRenderedView("video is not enabled for $userId")
        }
        val view = SurfaceViewRenderer(context)

        // Keeps streams whose mapped type equals the request. Remote streams must also be
        // receiving; local streams are always kept.
        val videoStreams = videoStreamsAll.filter {
            if (mapStreamType(it.getStreamType()) != type) return@filter false
            if (it is IRemoteVideoStream && !it.isReceiving) return@filter false

            true
        }
        if (videoStreams.isEmpty()) {
            return makeRenderedView("no suitable stream found $userId $type")
        }
        // The frame callback is wrapped so that a null onFrame is allowed.
        val holder = bindVideoStreams(videoStreams, type, view) { onFrame?.invoke(it) }
        // Only the local camera preview is mirrored. Screen sharing and remote video are shown
        // unmirrored.
        if (userId == 0L && type == MediaType.CameraVideo) {
            view.setMirror(true)
        }
        // The owner must call release. It detaches the renderers from the stream that
        // bindVideoStreams chose, then releases the view.
        return SurfaceWithDimension(
            surfaceView = view,
            videoDimension = holder.currentVideoDimension,
            release = {
                removeRenderers(holder.currentVideoStream, holder.currentVideoSink, view)
                view.release()
            }
        )
    }

    /**
     * Emits the current audio devices and Connecting, drops buffered SIP states, then connects the
     * client, but only when it is DISCONNECTED. Login and the conference start follow in listener
     * callbacks. In any other client state only these events are emitted.
     */
    override suspend fun startScreenSharing() {
        logger.onEvent(ConnectionEvent.ScreenSharingStarted)
        events.tryEmit(app.videochat.VideoChatEvent.AudioDeviceListChanged(audioDeviceManager.audioDevices.map { audioRouteFromSdk(it) }))
        events.tryEmit(app.videochat.VideoChatEvent.AudioDeviceChanged(audioRouteFromSdk(audioDeviceManager.activeDevice)))
        events.tryEmit(app.videochat.VideoChatEvent.Connecting)
        // Clears states buffered for endpoints that never appeared, so they cannot be applied to
        // endpoints of the next call.
        pendingMediaStates.clear()
        if (client.clientState == ClientState.DISCONNECTED) {
            runCatching {
                // An unknown node name becomes an exception inside runCatching. It is reported
                // like a failed connect: a Failure log and Disconnected(Network).
                val node = nodeOf(config.node)
                    ?: error("Unknown vox node: ${config.node}")
                client.connect(node)
            }.onFailure { t ->
                logger.onEvent(ConnectionEvent.Failure(t.message, t))
                events.tryEmit(app.videochat.VideoChatEvent.Disconnected(DisconnectReason.Network))
            }
        }
    }

    /**
     * Reports the fixed provider value held in type.
     */
    override val audioRoute: AudioRoute
        get() = type

    /**
     * Suspends until the SDK confirms the video change. With no active call it returns at once and
     * changes no state.
     */
    override suspend fun setCameraEnabled(enabled: Boolean) {
        val call = activeCall ?: return
        suspendCoroutine { continuation ->
            call.sendVideo(
                enabled,
                object : ICallCompletionHandler {
                    override fun onComplete() {
                        continuation.resume(Unit)
                        // Replaces the stored local state with one built from !enabled; getStreams
                        // reads the local camera flag from this entry.
                        mediaStates[0L] = VoximplantMediaState(null, !enabled, null)
                        emitMediaState(0L)
                        sendMediaStatus()
                    }

                    override fun onFailure(exception: CallException?) {
                        // ALREADY_IN_THIS_STATE counts as success because the camera is already as
                        // requested.
                        if (exception?.errorCode == CallError.ALREADY_IN_THIS_STATE) {
                            continuation.resume(Unit)
                        } else {
                            continuation.resumeWithException(exception as Throwable)
                        }
                        // Emitted on both outcomes, so listeners see the current local state even
                        // after a failure.
                        emitMediaState(0L)
                    }
                }
            )
            // Runs as soon as sendVideo is issued, before either callback. Peers therefore first
            // get a status built from the previously stored state, and onComplete sends again with
            // the new one.
            sendMediaStatus()
        }
    }

    /**
     * Detaches the client and audio listeners and cancels sweepScope, which stops the
     * once-a-second sweep. It neither disconnects the client nor ends the call.
     */
    override fun close() {
        client.setClientLoginListener(null)
        client.setClientSessionListener(null)

        audioDeviceManager.removeAudioDeviceEventsListener(listener)
        sweepScope.cancel()
    }

    /**
     * SDK errors are logged, not thrown. Per-call state is cleared in onConnectionClosed, not
     * here.
     */
    override fun disconnect() {
        logger.onEvent(ConnectionEvent.Info("disconnecting"))
        runCatching { client.disconnect() }
            .onSuccess { logger.onEvent(ConnectionEvent.Disconnected) }
            .onFailure { t -> logger.onEvent(ConnectionEvent.Info("disconnectFailure", cause = t)) }
    }

    override fun getAudioDevices(): List<AudioDevice> {
        return audioDeviceManager.audioDevices.map { audioRouteFromSdk(it) }
    }

    /**
     * Switches to the other camera in high quality (index 0 becomes 1, any other index becomes 0)
     * and suspends until the SDK reports the result. The listener removes itself in both
     * callbacks, so a later switch cannot resume this continuation a second time.
     */
    override suspend fun connect(): Unit = suspendCoroutine { continuation ->
        val targetId = if (cameraManager.selectedCameraIndex == 0) 1 else 0
        val listener = object : ICameraEventsListener {
            override fun onCameraSwitchDone(isFrontCamera: Boolean) {
                cameraManager.removeCameraEventsListener(this)
                continuation.resume(Unit)
            }

            override fun onCameraSwitchError(errorDescription: String?) {
                cameraManager.removeCameraEventsListener(this)
                continuation.resumeWithException(Exception(errorDescription ?: "unknown error"))
            }
        }
        cameraManager.addCameraEventsListener(listener)
        cameraManager.setCamera(targetId, VideoQuality.VIDEO_QUALITY_HIGH)
    }

    /**
     * Emits nothing when there is no call or getStreams has no data for the user.
     */
    private fun emitMediaState(userId: Long) {
        val mediaStatus = getMediaStatusMap(userId) ?: return
        events.tryEmit(app.videochat.VideoChatEvent.MediaStateChanged(userId, mediaStatus))
    }

    /**
     * Builds mute flags for the local user. micMuted is true when no audio-type entry is true, and
     * cameraMuted is true when no video-type entry is true. endpointId is left null.
     */
    private fun sendMediaStatus() {
        val mediaStatus = getMediaStatusMap(0L) ?: return
        val state = VoximplantMediaState(
            micMuted = mediaStatus.entries.firstOrNull { it.key.isAudio() && it.value } == null,
            cameraMuted = mediaStatus.entries.firstOrNull { it.key.isVideo() && it.value } == null,
            endpointId = null,
        )
        activeCall?.let { call ->
            runCatching {
                // Sends the JSON as call info with this content type; onSIPInfoReceived parses
                // incoming info of the same shape. A failure is logged and then rethrown to the
                // caller.
                call.sendInfo("ondoc-application/json", GsonProvider.getGson().toJson(state), null)
            }.onFailure { t ->
                logger.onEvent(
                    ConnectionEvent.Info("mediaStatusSendFailure", cause = t)
                )
            }.getOrThrow()
        }
    }

    /**
     * Called when the connection closes. It clears endpoints, states and the call reference so a
     * later connect starts empty.
     */
    private fun reset() {
        pendingMediaStates.clear()
        endpointsByUserId.clear()
        mediaStates.clear()
        activeCall = null
    }

    /**
     * Returns (audio streams, video streams, (mic on, camera on)). For user 0, streams come from
     * the active call, the mic flag from isAudioSending and the camera flag from mediaStates[0],
     * which defaults to on; it throws IllegalArgumentException with no call. Other users need both
     * a stored state and a known endpoint, or the result is null.
     */
    private fun getStreams(userId: Long): Triple<List<IAudioStream>, List<IVideoStream>, Pair<Boolean, Boolean>>? {
        val audioStreams: List<IAudioStream>
        val videoStreams: List<IVideoStream>
        val mediaState: Pair<Boolean, Boolean>

        if (userId == 0L) {
            audioStreams = activeCall?.localAudioStreams ?: throw IllegalArgumentException("Required value was null.")
            videoStreams = activeCall?.localVideoStreams ?: throw IllegalArgumentException("Required value was null.")

            val isMicEnabled = activeCall?.isAudioSending ?: throw IllegalArgumentException("Required value was null.")
            val isCameraEnabled = !(mediaStates[0L]?.cameraMuted ?: false)

            mediaState = Pair(first = isMicEnabled, second = isCameraEnabled)
        } else {
            val endpointState = mediaStates[userId] ?: return null
            val endpoint = endpointsByUserId[userId] ?: return null

            audioStreams = endpoint.audioStreams
            videoStreams = endpoint.videoStreams

            // Example: micMuted=false gives true, while micMuted=null gives !true, which is false.
            // A user whose info lacks a flag therefore shows as muted.
            val isMicEnabled = !(endpointState.micMuted ?: true)
            val isCameraEnabled = !(endpointState.cameraMuted ?: true)

            mediaState = Pair(first = isMicEnabled, second = isCameraEnabled)
        }

        return Triple(audioStreams, videoStreams, mediaState)
    }

    /**
     * Builds a type-to-active map for the user, or returns null when there is no call or
     * getStreams returns null.
     */
    private fun getMediaStatusMap(userId: Long): Map<MediaType, Boolean>? {
        if (activeCall == null) return null

        val (audioStreams, videoStreams, mediaState) = getStreams(userId) ?: return null
        val videoStreamsMapped = mutableMapOf<MediaType, Boolean>()
        val (audioEnabled, videoEnabled) = mediaState
        // Streams of one type are merged: once a stream of that type is active, a later
        // non-receiving remote stream leaves it active. Example with video on: camera streams
        // [receiving, not receiving] give CameraVideo=true, and [not receiving, receiving] also
        // end true. Video off makes every type false.
        videoStreams.forEach {
            val streamType = mapStreamType(it.getStreamType())
            val wasActive = videoStreamsMapped[streamType] ?: false
            var isActive = true

            if (!wasActive && it is IRemoteVideoStream && !it.isReceiving) {
                isActive = false
            }
            videoStreamsMapped[streamType] = videoEnabled && isActive
        }
        // MicAudio is added only when at least one audio stream exists, and its value is the
        // single mic flag.
        audioStreams.forEach {
            videoStreamsMapped[MediaType.MicAudio] = audioEnabled
        }
        return videoStreamsMapped
    }
    /**
     * Endpoints keyed by parsed user id. Filled in onEndpointAdded, pruned by removeEndpoint and
     * the sweep, and cleared by reset.
     */
    private val endpointsByUserId = mutableMapOf<Long, IEndpoint>()

    /**
     * Users whose voice activity started and has not stopped. Each change emits the whole set as a
     * list.
     */
    private val speakingUserIds: MutableSet<Long> = mutableSetOf()

    /**
     * SIP media info that arrived before its endpoint, keyed by endpoint id. onEndpointAdded
     * applies each entry and removes it.
     */
    private val pendingMediaStates = mutableMapOf<String, VoximplantMediaState>()

    /**
     * Must be initialized before listener, because VoxClientListener's init launches the sweep in
     * this scope. It runs on the executor the client was built with.
     */
    private val sweepScope = CoroutineScope(callbackExecutor.asCoroutineDispatcher())

    /**
     * Declared above the init block that registers it. Kotlin runs property initializers and init
     * blocks in source order, so an init block placed earlier would register a null listener.
     */
    private val listener: VoxListener = VoxClientListener()

    /**
     * One object handles login, session and audio device events; close removes all three
     * registrations.
     */
    init {
        client.setClientLoginListener(listener)
        client.setClientSessionListener(listener)
        audioDeviceManager.addAudioDeviceEventsListener(listener)
    }

    companion object {
        /** The SDK's one client keeps the executor it was made with, so every provider's sweep runs on it too. */
        private val callbackExecutor = Executors.newSingleThreadExecutor()

        /**
         * Takes the text after the last '-' as the id. 'name-42' gives 42 and '42' gives 42.
         * 'name' fails to parse, is logged and gives null, and a null name gives null.
         */
        private fun parseUserIdFromName(userName: String?): Long? {
            return try {
                userName?.split("-")?.last()?.toLong()
            } catch (t: Throwable) {
                Logger.error("VOX::getIdFromUserName", t, "failed to parse userId from userName: $userName")
                null
            }
        }
        /**
         * Exhaustive over the SDK's two stream types; as a when-expression on an enum it must
         * cover every value.
         */
        private fun mapStreamType(inType: VideoStreamType): MediaType {
            return when (inType) {
                VideoStreamType.VIDEO -> MediaType.CameraVideo
                VideoStreamType.SCREEN_SHARING -> MediaType.ScreenVideo
            }
        }
    }

    /**
     * Turns SDK client, call and audio device callbacks into events and state changes. The same
     * instance is also added as the call listener in onLoginSuccessful.
     */
    private inner class VoxClientListener : VoxListener {

        init {
            // once a second, drops users whose endpoints are no longer part of the active call
            flow {
                // The first tick comes one second after the listener is created. Cancelling
                // sweepScope ends the loop at a delay.
                delay(1000)
                while (true) {
                    emit(Unit)
                    delay(1000)
                }
            }
                .onEach {
                    // Starts from every known user id and removes each id still named by an
                    // endpoint of the call. What remains has left without a removal callback.
                    // Example: known {5, 7} with endpoints named x-5 and y-9 leaves {7}, which is
                    // removed.
                    val call = activeCall ?: return@onEach
                    val knownEndpointIds = mutableSetOf<Long>().apply {
                        addAll(endpointsByUserId.keys)
                    }
                    call.getEndpoints().forEach { endpoint ->
                        val userId = parseUserIdFromName(endpoint.getUserDisplayName())
                        if (userId != null) {
                            knownEndpointIds.remove(userId)
                        }
                    }
                    knownEndpointIds.forEach { userId ->
                        Logger.info("VOX::ticker", "removing orphaned user: $userId")
                        removeEndpoint(userId)
                    }
                }
                .launchIn(sweepScope)
        }

        /**
         * A null list becomes empty, both in the log and in the emitted event.
         */
        override fun onAudioDeviceListChanged(newDeviceList: List<SdkAudioDevice>?) {
            logger.onEvent(
                ConnectionEvent.Info(
                    "audioDeviceListChanged",
                    listOf("newDeviceList" to ParamValue.StringValue((newDeviceList ?: emptyList()).joinToString()))
                )
            )
            val audioDevices = newDeviceList?.map { audioRouteFromSdk(it) } ?: emptyList()
            events.tryEmit(VideoChatEvent.AudioDeviceListChanged(audioDevices))
        }

        override fun onAudioDeviceChanged(currentAudioDevice: SdkAudioDevice?) {
            logger.onEvent(
                ConnectionEvent.Info(
                    "audioDeviceChanged",
                    listOf("currentAudioDevice" to ParamValue.StringValue(currentAudioDevice?.name ?: "n/a"))
                )
            )
            // A null device is reported as AudioDevice.empty.
            val newDevice = currentAudioDevice?.let(::audioRouteFromSdk) ?: AudioDevice.empty
            events.tryEmit(VideoChatEvent.AudioDeviceChanged(newDevice))
        }

        /**
         * Emits InterlocutorDisconnected even for an unknown user; the log then carries a null
         * endpoint id.
         */
        private fun removeEndpoint(userId: Long) {
            Logger.debug("VOX::onEndpointRemoved", userId.toString())
            val endpoint = endpointsByUserId.remove(userId)
            events.tryEmit(VideoChatEvent.InterlocutorDisconnected(userId))
            logger.onEvent(ConnectionEvent.EndpointRemoved(endpoint?.endpointId, userId))
        }

        override fun onCallAudioStarted(call: ICall?) {
            logger.onEvent(ConnectionEvent.Info("callAudioStarted"))
        }

        /**
         * Re-emits the audio device list, the active device, Connected, and the media state of
         * each endpoint with a parseable id. Last, it sends the local status so peers receive it
         * once the call is up.
         */
        override fun onCallConnected(call: ICall?, headers: Map<String, String>?) {
            logger.onEvent(ConnectionEvent.Info("callConnected"))
            events.tryEmit(VideoChatEvent.AudioDeviceListChanged(audioDeviceManager.audioDevices.map { audioRouteFromSdk(it) }))
            events.tryEmit(VideoChatEvent.AudioDeviceChanged(audioRouteFromSdk(audioDeviceManager.activeDevice)))
            events.tryEmit(VideoChatEvent.Connected)

            call?.getEndpoints()?.forEach { endpoint ->
                parseUserIdFromName(endpoint.getUserDisplayName())?.let { userId ->
                    emitMediaState(userId)
                }
            }

            sendMediaStatus()
        }

        /**
         * Ending the call disconnects the whole client as well; disconnect errors are only logged.
         */
        override fun onCallDisconnected(call: ICall?, headers: Map<String, String>?, answeredElsewhere: Boolean) {
            logger.onEvent(ConnectionEvent.Info("\u0441allDisconnected"))
            runCatching { client.disconnect() }
                .onSuccess { logger.onEvent(ConnectionEvent.Disconnected) }
                .onFailure { t -> logger.onEvent(ConnectionEvent.Info("disconnectFailure", cause = t)) }
        }

        /**
         * Logs the failure with its description, or with 'Code: n' when the description is
         * missing, then disconnects the client as a normal end does.
         */
        override fun onCallFailed(call: ICall?, code: Int, description: String?, headers: Map<String, String>?) {
            logger.onEvent(ConnectionEvent.Failure(description ?: "Code: $code", cause = null))
            runCatching { client.disconnect() }
                .onSuccess { logger.onEvent(ConnectionEvent.Disconnected) }
                .onFailure { t -> logger.onEvent(ConnectionEvent.Info("disconnectFailure", cause = t)) }
        }

        /**
         * Call-level reconnection maps onto the same Connected event as client-level reconnection
         * in onReconnected.
         */
        override fun onCallReconnected(call: ICall?) {
            logger.onEvent(ConnectionEvent.Info("callReconnected"))
            events.tryEmit(VideoChatEvent.Connected)
        }

        /**
         * Mirrors onReconnecting for the call rather than the client.
         */
        override fun onCallReconnecting(call: ICall?) {
            logger.onEvent(ConnectionEvent.Info("callReconnecting"))
            events.tryEmit(VideoChatEvent.Reconnecting)
        }

        override fun onCallRinging(call: ICall?, headers: Map<String, String>?) {
            // ignore
        }

        override fun onCallStatsReceived(call: ICall?, callStats: CallStats?) {
            // ignore
        }

        /**
         * Emits Disconnected with its default reason and clears all per-call state through reset.
         */
        override fun onConnectionClosed() {
            logger.onEvent(ConnectionEvent.Info("connectionClosed"))
            events.tryEmit(
                VideoChatEvent.Disconnected()
            )
            reset()
        }

        /**
         * Logs in as username@domain. A synchronous throw is reported as Disconnected(Session); a
         * rejection from the server arrives in onLoginFailed instead.
         */
        override fun onConnectionEstablished() {
            logger.onEvent(ConnectionEvent.Info("connectionEstablished"))
            val username = "${config.username}@${config.domain}"
            try {
                client.login(username, config.password)
            } catch (t: Throwable) {
                logger.onEvent(ConnectionEvent.SessionError(t.message, t))
                events.tryEmit(
                    VideoChatEvent.Disconnected(DisconnectReason.Session)
                )
            }
        }

        /**
         * Reported as a Network disconnect; no state is reset here.
         */
        override fun onConnectionFailed(error: String?) {
            logger.onEvent(
                ConnectionEvent.ConnectFailed(error = error, cause = null)
            )
            events.tryEmit(
                VideoChatEvent.Disconnected(DisconnectReason.Network)
            )
        }

        /**
         * An endpoint without a parseable user id is ignored entirely: it gets no map entry, no
         * event and no listener.
         */
        override fun onEndpointAdded(call: ICall?, endpoint: IEndpoint?) {
            endpoint ?: return
            val userId = parseUserIdFromName(endpoint.getUserDisplayName()) ?: return
            logger.onEvent(
                ConnectionEvent.InterlocutorConnected(endpoint.endpointId, id = userId)
            )
            endpointsByUserId[userId] = endpoint
            events.tryEmit(
                VideoChatEvent.InterlocutorConnected(userId)
            )
            // Applies media info that arrived before this endpoint, then emits it. Otherwise the
            // user waits for the next SIP info.
            pendingMediaStates.remove(endpoint.endpointId)?.let { state ->
                mediaStates[userId] = state
                emitMediaState(userId)
            }
            // Each callback below uses the userId captured here, not the endpoint it is passed.
            endpoint.setEndpointListener(object : IEndpointListener {
                override fun onEndpointInfoUpdated(endpoint: IEndpoint) {
                    logger.onEvent(
                        ConnectionEvent.Info(
                            "endpointInfoUpdated",
                            listOf("endpointId" to ParamValue.StringValue(endpoint.endpointId)),
                        )
                    )
                }

                override fun onEndpointRemoved(alreadyKnownEndpoint: IEndpoint) {
                    logger.onEvent(
                        ConnectionEvent.Info(
                            "EndpointRemoved",
                            listOf("endpointId" to ParamValue.StringValue(alreadyKnownEndpoint.endpointId)),
                        )
                    )
                    removeEndpoint(userId)
                }

                // Stream add, remove, start and stop only re-emit the user's media state, because
                // getMediaStatusMap reads the receiving flags live.
                override fun onRemoteVideoStreamAdded(endpoint: IEndpoint, videoStream: IRemoteVideoStream?) {
                    logger.onEvent(
                        ConnectionEvent.Info(
                            "remoteVideoStreamAdded",
                            listOf("endpointId" to ParamValue.StringValue(endpoint.endpointId)),
                        )
                    )
                    emitMediaState(userId)
                }

                override fun onRemoteVideoStreamRemoved(endpoint: IEndpoint, videoStream: IRemoteVideoStream?) {
                    logger.onEvent(
                        ConnectionEvent.Info(
                            "remoteVideoStreamRemoved",
                            listOf("endpointId" to ParamValue.StringValue(endpoint.endpointId)),
                        )
                    )
                    emitMediaState(userId)
                }

                override fun onStartReceivingVideoStream(endpoint: IEndpoint, videoStream: IRemoteVideoStream) {
                    logger.onEvent(
                        ConnectionEvent.Info(
                            "startReceivingVideoStream",
                            listOf("endpointId" to ParamValue.StringValue(endpoint.endpointId)),
                        )
                    )
                    emitMediaState(userId)
                }

                override fun onStopReceivingVideoStream(
                    endpoint: IEndpoint,
                    videoStream: IRemoteVideoStream,
                    reason: VideoStreamReceiveStopReason
                ) {
                    logger.onEvent(
                        ConnectionEvent.Info(
                            "stopReceivingVideoStream",
                            listOf("endpointId" to ParamValue.StringValue(endpoint.endpointId)),
                        )
                    )
                    emitMediaState(userId)
                }

                override fun onVoiceActivityStarted(endpoint: IEndpoint) {
                    logger.onEvent(
                        ConnectionEvent.Info(
                            "voiceActivityStarted",
                            listOf("endpointId" to ParamValue.StringValue(endpoint.endpointId)),
                        )
                    )
                    // A set, so a repeated start does not duplicate the user in the emitted list.
                    speakingUserIds.add(userId)
                    events.tryEmit(VideoChatEvent.ActiveSpeakersChanged(nowSpeaking = speakingUserIds.toList()))
                }

                override fun onVoiceActivityStopped(endpoint: IEndpoint) {
                    logger.onEvent(
                        ConnectionEvent.Info(
                            "voiceActivityStopped",
                            listOf("endpointId" to ParamValue.StringValue(endpoint.endpointId)),
                        )
                    )
                    speakingUserIds.remove(userId)
                    events.tryEmit(VideoChatEvent.ActiveSpeakersChanged(nowSpeaking = speakingUserIds.toList()))
                }
            })
        }

        override fun onICECompleted(call: ICall?) {
            logger.onEvent(
                ConnectionEvent.Info("ICECompleted")
            )
        }

        override fun onICETimeout(call: ICall?) {
            logger.onEvent(
                ConnectionEvent.Info("ICETimeout")
            )
        }

        /**
         * Re-emits the local state, which is computed from the call's local streams.
         */
        override fun onLocalVideoStreamAdded(call: ICall?, videoStream: ILocalVideoStream?) {
            logger.onEvent(
                ConnectionEvent.Info("localVideoStreamAdded")
            )
            emitMediaState(0L)
        }

        override fun onLocalVideoStreamRemoved(call: ICall?, videoStream: ILocalVideoStream?) {
            logger.onEvent(
                ConnectionEvent.Info("localVideoStreamRemoved")
            )
            emitMediaState(0L)
        }

        /**
         * Reported as a Session disconnect; the client is not disconnected here.
         */
        override fun onLoginFailed(loginError: LoginError?) {
            logger.onEvent(ConnectionEvent.SessionError(loginError?.toString(), null))
            events.tryEmit(app.videochat.VideoChatEvent.Disconnected(DisconnectReason.Session))
        }

        /**
         * Joins the conference with simulcast on and both video flags set. activeCall and the call
         * listener are set before start, so callbacks fired by start can find them.
         */
        override fun onLoginSuccessful(displayName: String?, authParams: AuthParams?) {
            logger.onEvent(
                ConnectionEvent.Info("loginSuccessful", listOf("displayName" to ParamValue.StringValue(displayName ?: "")))
            )
            val settings = CallSettings().apply {
                enableSimulcast = true
                videoFlags = VideoFlags(true, true)
            }
            try {
                client.callConference(config.conferenceId, settings).apply {
                    activeCall = this
                    addCallListener(this@VoxClientListener)
                    setQualityIssueListener(VoxQualityIssueListener(events))
                    start()
                }
            } catch (t: Throwable) {
                Logger.error("VOX", t, "caught an exception while calling call & start conference")
                // ALREADY_IN_THIS_STATE and RECONNECTING return without touching activeCall or
                // emitting anything. Every other error clears activeCall and reports a Session
                // disconnect.
                if (t is CallException) {
                    when (t.errorCode) {
                        CallError.ALREADY_IN_THIS_STATE, CallError.RECONNECTING -> {
                            return
                        }

                        else -> {
                            // ignore
                        }
                    }
                }
                activeCall = null
                logger.onEvent(
                    ConnectionEvent.ConnectFailed(error = t.message, cause = t)
                )
                events.tryEmit(app.videochat.VideoChatEvent.Disconnected(DisconnectReason.Session))
                return
            }
            // Emitted once the call is started; onCallConnected emits Connected again when the
            // call connects.
            events.tryEmit(app.videochat.VideoChatEvent.Connected)
        }

        override fun onMessageReceived(call: ICall?, text: String?) {
            // ignore
        }

        override fun onOneTimeKeyGenerated(key: String?) {
            logger.onEvent(
                ConnectionEvent.Info("oneTimeKeyGenerated")
            )
        }

        override fun onReconnected() {
            logger.onEvent(
                ConnectionEvent.Info("reconnected")
            )
            events.tryEmit(
                VideoChatEvent.Connected
            )
        }

        override fun onReconnecting() {
            logger.onEvent(
                ConnectionEvent.Info("reconnecting")
            )
            events.tryEmit(
                VideoChatEvent.Reconnecting
            )
        }

        override fun onRefreshTokenFailed(loginError: LoginError?) {
            logger.onEvent(
                ConnectionEvent.Info(
                    "refreshTokenFailed",
                    listOf("loginError" to ParamValue.StringValue(loginError?.name ?: "")),
                )
            )
        }

        override fun onRefreshTokenSuccess(authParams: AuthParams?) {
            logger.onEvent(
                ConnectionEvent.Info("refreshTokenSuccess")
            )
        }

        /**
         * Stores a peer's media state from JSON info. If no endpoint of the call has that endpoint
         * id, or its name holds no id, the state waits in pendingMediaStates until
         * onEndpointAdded. Info without an endpoint id is not kept.
         */
        override fun onSIPInfoReceived(call: ICall?, type: String?, content: String?, headers: Map<String, String>?) {
            logger.onEvent(
                ConnectionEvent.Info("SIPInfoReceived", listOf("type" to ParamValue.StringValue(type ?: "")))
            )
            // Unparseable content is logged and ignored.
            val info = runCatching {
                GsonProvider.getGson().fromJson(content, VoximplantMediaState::class.java)
            }.getOrElse {
                logger.onEvent(
                    ConnectionEvent.Info("voxEndpointInfoParseFailure", listOf("content" to ParamValue.StringValue(content ?: "")))
                )
                return
            }
            if (call == null) {
                Logger.info("VOX::onSIPInfoReceived", "received SIP info with null call")
                return
            }
            val endpoint = call.getEndpoints().find { it.endpointId == info.endpointId }
            val userId = endpoint?.let { parseUserIdFromName(it.getUserDisplayName()) }
            if (userId == null) {
                // endpoint ещё не рисонулся поэтому нужно подождать он может дропнуться после
                val pendingEndpointId = info.endpointId
                pendingEndpointId?.let {
                    pendingMediaStates[it] = info
                }
                logger.onEvent(
                    ConnectionEvent.Info("endpointIdSearchFailure", listOf("endpointId" to ParamValue.StringValue(info.endpointId ?: "")))
                )
                if (pendingEndpointId == null) {
                    Logger.info("VOX::onSIPInfoReceived", "received SIP info with null call")
                }
                return
            }
            // Replaces the user's previous state entirely, including null flags, which getStreams
            // treats as off.
            mediaStates[userId] = info
            emitMediaState(userId)
        }
    }

}
