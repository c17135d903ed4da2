// Stands in for the Voximplant SDK's WebRTC video sink (the SDK is not served by any registry here).
package com.voximplant.webrtc

/** Where a video stream's frames go. */
fun interface VideoSink {
    fun onFrame(frame: VideoFrame)
}
