/*
 * Renders one of several candidate video streams to a surface. bindVideoStreams starts rendering
 * the first stream and puts a probe sink on every stream. The first probe to see a frame removes
 * all probes and, if needed, calls switchStream to move the size sink and the surface onto its
 * stream. The shared VideoStreamHolder tracks the current stream. The size sink passes each
 * frame's dimensions to onFrame.
 */
package app.calls

import app.videochat.MediaType
import app.videochat.VideoFrame2
import com.voximplant.sdk.call.IRemoteVideoStream
import com.voximplant.sdk.call.IVideoStream
import com.voximplant.sdk.call.RenderScaleType
import com.voximplant.webrtc.SurfaceViewRenderer
import com.voximplant.webrtc.VideoFrame
import com.voximplant.webrtc.VideoSink
import kotlin.jvm.internal.Ref

/**
 * Attaches the size sink before the surface, in the same order that bindVideoStreams uses.
 */
fun addRenderers(stream: IVideoStream, onFrameListener: VideoSink, surface: SurfaceViewRenderer, renderScaleType: RenderScaleType) {
    stream.addVideoRenderer(onFrameListener, renderScaleType)
    stream.addVideoRenderer(surface, renderScaleType)
}

/**
 * Each stream/sink pair is detached and the list is then emptied, so a second call does nothing.
 */
fun removeAllRenderers(renderers: MutableList<Pair<IVideoStream, VideoSink>>) {
    for (renderer in renderers) {
        renderer.first.removeVideoRenderer(renderer.second)
    }

    renderers.clear()
}

fun removeRenderers(stream: IVideoStream, onFrameListener: VideoSink, surface: SurfaceViewRenderer) {
    stream.removeVideoRenderer(onFrameListener)
    stream.removeVideoRenderer(surface)
}

fun bindVideoStreams(allVideoStreams: List<IVideoStream>, type: MediaType, surface: SurfaceViewRenderer, onFrame: (VideoFrame2) -> Unit): VideoStreamHolder {
    // Throws NoSuchElementException if the list is empty; at least one stream is required.
    val stream = allVideoStreams.first()
    // Screen shares use fit so the whole frame stays visible, and camera video uses fill.
    val scaleType = if (type == MediaType.ScreenVideo) RenderScaleType.SCALE_FIT else RenderScaleType.SCALE_FILL

    val ref = Ref.ObjectRef<VideoFrame2>().apply {
        // A starting size is known only for remote streams; other streams start with null until
        // their first frame arrives.
        element = (stream as? IRemoteVideoStream)?.let { VideoFrame2(width = it.frameWidth, height = it.frameHeight) }
    }
    val holder = VideoStreamHolder(
        currentVideoDimension = ref.element,
        currentVideoStream = stream, currentVideoSink = VideoSink { frame -> emitFrameSize(ref, onFrame, frame) }
    )
    holder.currentVideoStream.addVideoRenderer(holder.currentVideoSink, scaleType)
    holder.currentVideoStream.addVideoRenderer(surface, scaleType)

    // Every stream gets a probe; the first one to deliver a frame becomes the rendered stream.
    val renderersToRemove = mutableListOf<Pair<IVideoStream, VideoSink>>()
    allVideoStreams.forEach { videoStream ->
        val renderer = VideoSink { frame -> onStreamFrame(renderersToRemove, videoStream, holder, surface, scaleType, frame) }
        videoStream.addVideoRenderer(renderer, scaleType)
        renderersToRemove += videoStream to renderer
    }

    return holder
}

/**
 * Calls function on every frame. A new VideoFrame2 is built only when the buffer size changes. For
 * example, 640x480 followed by 1280x720 gives a new object, while a repeated 640x480 reuses the
 * stored one.
 */
private fun emitFrameSize(ref: Ref.ObjectRef<VideoFrame2>, function: (VideoFrame2) -> Unit, frame: VideoFrame) {
    val buffer = frame.buffer
    val dims = ref.element?.let { dims ->
        if (dims.height != buffer.height || dims.width != buffer.width) VideoFrame2(width = buffer.width, height = buffer.height)
        else dims
    } ?: VideoFrame2(width = buffer.width, height = buffer.height)

    function(dims)
    ref.element = dims
}

private fun onStreamFrame(
    renderersToRemove: MutableList<Pair<IVideoStream, VideoSink>>,
    videoStream: IVideoStream,
    holder: VideoStreamHolder,
    surface: SurfaceViewRenderer,
    scaleType: RenderScaleType,
    frame: VideoFrame,
) {
    // Every probe is removed on the first frame from any stream, so the stream is chosen only
    // once.
    removeAllRenderers(renderersToRemove)
    // If the first stream to deliver a frame is already the rendered one, nothing moves.
    if (videoStream == holder.currentVideoStream) return

    switchStream(holder, videoStream, surface, scaleType)
}

fun switchStream(
    holder: VideoStreamHolder,
    newStream: IVideoStream,
    surface: SurfaceViewRenderer,
    renderScaleType: RenderScaleType
) {
    // The sink and surface are detached from the old stream before they are attached to the new
    // one, so only one stream feeds the surface.
    removeRenderers(holder.currentVideoStream, holder.currentVideoSink, surface)
    holder.currentVideoStream = newStream
    addRenderers(newStream, holder.currentVideoSink, surface, renderScaleType)
}
