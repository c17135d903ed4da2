package ql

typealias b_2 = io.livekit.android.room.track.CameraPosition
