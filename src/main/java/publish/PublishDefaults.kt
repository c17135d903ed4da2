package publish

/** LiveKit's track publishing defaults, under the names RoomOptions imports. */
typealias AudioPublishDefaults = io.livekit.android.room.participant.AudioTrackPublishDefaults

typealias VideoPublishDefaults = io.livekit.android.room.participant.VideoTrackPublishDefaults
