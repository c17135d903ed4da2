package ql

typealias f0_2 = io.livekit.android.room.track.VideoTrack
