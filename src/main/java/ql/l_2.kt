package ql

typealias l_2 = io.livekit.android.room.track.LocalVideoTrack
