package app.call.events

/** The names of a call log event's attributes as the server takes them. */
internal enum class AttributeKey(val key: String) {
    Error("error"),
    PlatformId("platform_id"),
    Id("id"),
    CameraEnabled("camera_enabled"),
    MicEnabled("mic_enabled"),
}
