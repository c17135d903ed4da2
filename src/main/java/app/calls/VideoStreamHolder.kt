/*
 * Records the stream being rendered, its frame-size sink and its size at bind time; only the
 * stream can be reassigned.
 */
package app.calls

import app.videochat.VideoFrame2
import com.voximplant.sdk.call.IVideoStream
import com.voximplant.webrtc.VideoSink

class VideoStreamHolder(
    val currentVideoDimension: VideoFrame2?,
    var currentVideoStream: IVideoStream,
    val currentVideoSink: VideoSink
)
