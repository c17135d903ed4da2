/*
 * Sends voice connection events to a single listener callback. Each event is a subtype of a sealed
 * class that carries a string name, so a when over the events can cover every case.
 */
package app.voice

interface VoiceConnectionListener {
    fun onEvent(event: ConnectionEvent)

    /**
     * The fixed subtypes hardcode their name, so OtherEvent is the only one whose name comes from
     * the caller.
     */
    sealed class ConnectionEvent(val name: String) {

        data object Connecting : ConnectionEvent("connecting")

        data object Connected : ConnectionEvent("connected")

        data object Disconnected : ConnectionEvent("disconnected")

        data class InterlocutorConnected(val platformId: String?, val id: Long?) :
            ConnectionEvent("interlocutor_connected")

        data class InterlocutorDisconnected(val platformId: String?, val id: Long?) :
            ConnectionEvent("interlocutor_disconnected")

        data class LoginFailed(val error: String?, val cause: Throwable?) : ConnectionEvent("login_failed")

        data class ConnectFailed(val error: String?, val cause: Throwable?) : ConnectionEvent("connect_failed")

        data class MediaStateChanged(val isMicEnabled: Boolean, val isCameraEnabled: Boolean) :
            ConnectionEvent("media_state_changed")

        // The name is taken from eventName, so it can match a fixed subtype's name such as
        // connected; data defaults to an empty list and cause to null.
        data class OtherEvent(
            val eventName: String,
            val data: List<Pair<String, ParamValue>> = emptyList(),
            val cause: Throwable? = null,
        ) : ConnectionEvent(eventName)

        // The names some callers use for the same events.
        typealias NamedEvent = OtherEvent
        // The aliases add no new types: ConnectStarted and ScreenSharingStarted both name the
        // Connecting object, so a when branch cannot tell them apart.
        typealias ConnectStarted = Connecting
        typealias DisconnectRequested = Disconnected
        typealias ParticipantJoined = InterlocutorConnected
        typealias ParticipantLeft = InterlocutorDisconnected
        typealias LocalMediaState = MediaStateChanged
        typealias Info = OtherEvent
        typealias Failure = ConnectFailed
        typealias SessionError = LoginFailed
        typealias ScreenSharingStarted = Connecting
        typealias EndpointRemoved = InterlocutorDisconnected
    }
}
