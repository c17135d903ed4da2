// Stands in for the Voximplant SDK's WebRTC renderer (the SDK is not served by any registry here):
// a surface that takes a stream's frames, remembers the last one, and can be mirrored and released.
package com.voximplant.webrtc

import android.content.Context
import android.view.SurfaceView

class SurfaceViewRenderer(context: Context) : SurfaceView(context), VideoSink {
    var lastFrame: VideoFrame? = null
        private set
    var isMirrored = false
        private set
    private var released = false

    override fun onFrame(frame: VideoFrame) {
        if (!released) lastFrame = frame
    }

    fun setMirror(mirror: Boolean) {
        isMirrored = mirror
    }

    fun release() {
        released = true
        lastFrame = null
    }
}
