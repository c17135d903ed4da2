/*
 * Groups media types: MicAudio and ScreenAudio count as audio, CameraVideo and ScreenVideo as
 * video.
 */
package app.videochat

fun MediaType.isAudio(): Boolean {
    return this == MediaType.MicAudio || this == MediaType.ScreenAudio
}

fun MediaType.isVideo(): Boolean {
    return this == MediaType.CameraVideo || this == MediaType.ScreenVideo
}
