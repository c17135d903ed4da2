// Stands in for the Voximplant SDK's WebRTC video frame (the SDK is not served by any registry
// here): a frame whose buffer has the picture's size.
package com.voximplant.webrtc

class VideoFrame(val buffer: Buffer) {
    class Buffer(val width: Int, val height: Int)
}
