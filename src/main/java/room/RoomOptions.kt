/*
 * Immutable room settings: two feature switches that are off by default, plus optional encryption
 * options and capture and publish defaults for audio, video and screen share, each null unless
 * given.
 */
package room

import e2ee.E2eeOptions
import publish.AudioPublishDefaults
import publish.VideoPublishDefaults
import capture.AudioCaptureDefaults
import capture.VideoCaptureDefaults

data class RoomOptions(
    val adaptiveStream: Boolean = false,
    val dynacast: Boolean = false,
    val e2eeOptions: E2eeOptions? = null,
    val audioTrackCaptureDefaults: AudioCaptureDefaults? = null,
    val videoTrackCaptureDefaults: VideoCaptureDefaults? = null,
    val audioTrackPublishDefaults: AudioPublishDefaults? = null,
    val videoTrackPublishDefaults: VideoPublishDefaults? = null,
    val screenShareTrackCaptureDefaults: VideoCaptureDefaults? = null,
    val screenShareTrackPublishDefaults: VideoPublishDefaults? = null,
)
