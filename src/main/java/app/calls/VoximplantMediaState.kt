package app.calls

/** A participant's muted flags as sent to the others in SIP info (JSON); null is not known. */
data class VoximplantMediaState(
    val micMuted: Boolean?,
    val cameraMuted: Boolean?,
    val endpointId: String?,
)
