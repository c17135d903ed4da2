package app.videochat

/** The dimensions of a video frame, in pixels. */
data class VideoFrame2(val width: Int, val height: Int)
