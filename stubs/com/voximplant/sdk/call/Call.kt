// Stands in for the Voximplant SDK's calls (com.voximplant:voximplant-sdk is not served by any
// registry here): the members the app calls. A conference call, once started, connects, reports
// the conference as its endpoint, and sends or stops its audio and video as asked; it ends when its
// client disconnects. Each event reaches the listeners on the client's executor.
package com.voximplant.sdk.call

import com.voximplant.webrtc.VideoSink
import java.util.concurrent.Executor

enum class VideoStreamType { VIDEO, SCREEN_SHARING }

enum class RenderScaleType { SCALE_FIT, SCALE_FILL }

enum class VideoStreamReceiveStopReason { AUTOMATIC, MANUAL }

enum class QualityIssueLevel { NONE, MINOR, MAJOR, CRITICAL }

enum class CallError { ALREADY_IN_THIS_STATE, RECONNECTING, INCORRECT_OPERATION }

class CallException(val errorCode: CallError, message: String) : Exception(message)

/** The call's statistics; this stand-in gathers none. */
class CallStats

class VideoFlags(val receiveVideo: Boolean, val sendVideo: Boolean)

class CallSettings {
    var enableSimulcast: Boolean = false
    var videoFlags: VideoFlags = VideoFlags(false, false)
}

interface ICallCompletionHandler {
    fun onComplete()
    fun onFailure(exception: CallException?)
}

interface IAudioStream

interface IVideoStream {
    fun getStreamType(): VideoStreamType
    val videoStreamType: VideoStreamType get() = getStreamType()
    fun addVideoRenderer(renderer: VideoSink, scaleType: RenderScaleType)
    fun removeVideoRenderer(renderer: VideoSink)
}

interface ILocalVideoStream : IVideoStream

interface IRemoteVideoStream : IVideoStream {
    val isReceiving: Boolean
    val frameWidth: Int
    val frameHeight: Int
}

interface IEndpoint {
    val endpointId: String
    fun getUserDisplayName(): String?
    val audioStreams: List<IAudioStream>
    val videoStreams: List<IVideoStream>
    fun setEndpointListener(listener: IEndpointListener)
}

interface IEndpointListener {
    fun onEndpointInfoUpdated(endpoint: IEndpoint)
    fun onEndpointRemoved(endpoint: IEndpoint)
    fun onRemoteVideoStreamAdded(endpoint: IEndpoint, videoStream: IRemoteVideoStream?)
    fun onRemoteVideoStreamRemoved(endpoint: IEndpoint, videoStream: IRemoteVideoStream?)
    fun onStartReceivingVideoStream(endpoint: IEndpoint, videoStream: IRemoteVideoStream)
    fun onStopReceivingVideoStream(endpoint: IEndpoint, videoStream: IRemoteVideoStream, reason: VideoStreamReceiveStopReason)
    fun onVoiceActivityStarted(endpoint: IEndpoint)
    fun onVoiceActivityStopped(endpoint: IEndpoint)
}

interface ICallListener {
    fun onCallAudioStarted(call: ICall?)
    fun onCallConnected(call: ICall?, headers: Map<String, String>?)
    fun onCallDisconnected(call: ICall?, headers: Map<String, String>?, answeredElsewhere: Boolean)
    fun onCallFailed(call: ICall?, code: Int, description: String?, headers: Map<String, String>?)
    fun onCallReconnected(call: ICall?)
    fun onCallReconnecting(call: ICall?)
    fun onCallRinging(call: ICall?, headers: Map<String, String>?)
    fun onCallStatsReceived(call: ICall?, callStats: CallStats?)
    fun onEndpointAdded(call: ICall?, endpoint: IEndpoint?)
    fun onICECompleted(call: ICall?)
    fun onICETimeout(call: ICall?)
    fun onLocalVideoStreamAdded(call: ICall?, videoStream: ILocalVideoStream?)
    fun onLocalVideoStreamRemoved(call: ICall?, videoStream: ILocalVideoStream?)
    fun onMessageReceived(call: ICall?, text: String?)
    fun onSIPInfoReceived(call: ICall?, type: String?, content: String?, headers: Map<String, String>?)
}

interface IQualityIssueListener {
    fun onHighMediaLatency(call: ICall, level: QualityIssueLevel, latency: Double)
    fun onPacketLoss(call: ICall, level: QualityIssueLevel, packetLoss: Double)
}

interface ICall {
    val localAudioStreams: List<IAudioStream>
    val localVideoStreams: List<ILocalVideoStream>
    val isAudioSending: Boolean
    fun sendAudio(enable: Boolean)
    fun sendVideo(enable: Boolean, handler: ICallCompletionHandler?)
    fun sendInfo(mimeType: String, content: String, headers: Map<String, String>?)
    fun getEndpoints(): List<IEndpoint>
    fun addCallListener(listener: ICallListener)
    fun setQualityIssueListener(listener: IQualityIssueListener)
    fun start()
}

/** A video stream whose frames go to the renderers added to it. */
internal class VideoStream(private val type: VideoStreamType) : ILocalVideoStream, IRemoteVideoStream {
    /**
     * Renderers are only kept here; no frames are ever delivered to them, unlike the SDK, where
     * the stream renders its video into them.
     */
    val renderers = mutableListOf<VideoSink>()

    override fun getStreamType(): VideoStreamType = type

    override fun addVideoRenderer(renderer: VideoSink, scaleType: RenderScaleType) {
        renderers += renderer
    }

    override fun removeVideoRenderer(renderer: VideoSink) {
        renderers -= renderer
    }

    override val isReceiving: Boolean get() = true

    /**
     * Fixed at 640 by 480 here, whereas the SDK reports the size of the frames actually received.
     */
    override val frameWidth: Int get() = 640

    override val frameHeight: Int get() = 480
}

/** The conference, the call's one endpoint. */
internal class Endpoint(private val name: String) : IEndpoint {
    var listener: IEndpointListener? = null

    override val endpointId: String get() = name

    override fun getUserDisplayName(): String? = name

    override val audioStreams: List<IAudioStream> get() = listOf(object : IAudioStream {})

    /**
     * The conference endpoint never has video streams here, so onRemoteVideoStreamAdded is never
     * reported.
     */
    override val videoStreams: List<IVideoStream> get() = emptyList()

    override fun setEndpointListener(listener: IEndpointListener) {
        this.listener = listener
    }
}

internal class Call(conference: String, private val settings: CallSettings, private val executor: Executor) : ICall {
    private val listeners = mutableListOf<ICallListener>()
    private var qualityListener: IQualityIssueListener? = null
    private val endpoint = Endpoint(conference)
    private val localVideo = mutableListOf<ILocalVideoStream>()
    private var audioSending = true
    private var started = false
    private var ended = false

    /**
     * Copies the listener list before the executor runs the event, so a listener added meanwhile
     * does not get that event.
     */
    private fun report(event: (ICallListener) -> Unit) = executor.execute { listeners.toList().forEach(event) }

    override val localAudioStreams: List<IAudioStream> get() = if (started && !ended) listOf(object : IAudioStream {}) else emptyList()

    override val localVideoStreams: List<ILocalVideoStream> get() = localVideo.toList()

    override val isAudioSending: Boolean get() = audioSending

    override fun sendAudio(enable: Boolean) {
        audioSending = enable
    }

    /** Starts or stops the camera's stream; asking for the state the call is in fails. */
    override fun sendVideo(enable: Boolean, handler: ICallCompletionHandler?) {
        if (enable == localVideo.isNotEmpty() || ended) {
            val error = if (ended) CallError.INCORRECT_OPERATION else CallError.ALREADY_IN_THIS_STATE
            return executor.execute { handler?.onFailure(CallException(error, "Video is already ${if (enable) "on" else "off"}")) }
        }
        if (enable) {
            val stream = VideoStream(VideoStreamType.VIDEO).also { localVideo += it }
            report { it.onLocalVideoStreamAdded(this, stream) }
        } else {
            val stream = localVideo.removeAt(0)
            report { it.onLocalVideoStreamRemoved(this, stream) }
        }
        executor.execute { handler?.onComplete() }
    }

    /**
     * Only checks that the call is connected; the content is sent nowhere.
     */
    override fun sendInfo(mimeType: String, content: String, headers: Map<String, String>?) {
        check(started && !ended) { "The call is not connected" }
    }

    override fun getEndpoints(): List<IEndpoint> = if (started && !ended) listOf(endpoint) else emptyList()

    override fun addCallListener(listener: ICallListener) {
        listeners += listener
    }

    override fun setQualityIssueListener(listener: IQualityIssueListener) {
        qualityListener = listener
    }

    /** Connects: the conference joins as the endpoint, the audio starts, and video if the settings send it. */
    override fun start() {
        check(!started) { "The call has started" }
        started = true
        report { it.onCallConnected(this, emptyMap()) }
        report { it.onEndpointAdded(this, endpoint) }
        report { it.onCallAudioStarted(this) }
        if (settings.videoFlags.sendVideo) sendVideo(true, null)
        executor.execute { qualityListener?.onPacketLoss(this, QualityIssueLevel.NONE, 0.0) }
    }

    /**
     * Not part of ICall; answeredElsewhere is reported as the opposite of byClient. A second call
     * does nothing, so each listener hears of the disconnect once.
     */
    fun end(byClient: Boolean) {
        if (ended) return
        ended = true
        endpoint.listener?.let { listener -> executor.execute { listener.onEndpointRemoved(endpoint) } }
        report { it.onCallDisconnected(this, emptyMap(), !byClient) }
    }
}
