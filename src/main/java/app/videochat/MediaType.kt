package app.videochat

/** The kinds of media a call participant can send: camera and screen video, mic and screen audio. */
enum class MediaType { CameraVideo, ScreenVideo, MicAudio, ScreenAudio }
