package ql

typealias x_2 = io.livekit.android.room.track.TrackPublication
