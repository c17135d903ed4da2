package e2ee

/** LiveKit's end-to-end encryption options, under the name RoomOptions imports. */
typealias E2eeOptions = io.livekit.android.e2ee.E2EEOptions
