package capture

/** LiveKit's track capture options, under the names RoomOptions imports. */
typealias AudioCaptureDefaults = io.livekit.android.room.track.LocalAudioTrackOptions

typealias VideoCaptureDefaults = io.livekit.android.room.track.LocalVideoTrackOptions
