/*
 * Turns a connection event into an ordered list of key and typed-value pairs for logging: an error
 * string for failures, platform and numeric ids for participant changes, camera and microphone
 * flags for media changes, and the event's own pairs otherwise.
 */
package app.call.events

import app.voice.ParamValue
import app.voice.VoiceConnectionListener.ConnectionEvent

internal fun ConnectionEvent.attributesOf(): List<Pair<String, ParamValue>> = toAttributes()

private fun ConnectionEvent.toAttributes(): List<Pair<String, ParamValue>> {
    return buildList {
        when (this@toAttributes) {
            is ConnectionEvent.ConnectFailed -> {
                // A null error adds nothing, so the list stays empty.
                error?.also { add(AttributeKey.Error.key to ParamValue.TypeString(it)) }
            }

            is ConnectionEvent.LoginFailed -> {
                error?.also { add(AttributeKey.Error.key to ParamValue.TypeString(it)) }
            }

            // This case, like Connecting and Connected, produces an empty list.
            ConnectionEvent.Disconnected -> {
            }

            is ConnectionEvent.InterlocutorConnected -> {
                // Each id is added only when present, platform id first.
                platformId?.also { add(AttributeKey.PlatformId.key to ParamValue.TypeString(it)) }
                id?.also { add(AttributeKey.Id.key to ParamValue.TypeNumber(it)) }
            }

            ConnectionEvent.Connecting -> {
            }

            ConnectionEvent.Connected -> {
            }

            is ConnectionEvent.MediaStateChanged -> {
                // Both flags are always added, so this case yields exactly two pairs.
                add(AttributeKey.CameraEnabled.key to ParamValue.TypeBool(isCameraEnabled))
                add(AttributeKey.MicEnabled.key to ParamValue.TypeBool(isMicEnabled))
            }

            is ConnectionEvent.InterlocutorDisconnected -> {
                platformId?.also { add(AttributeKey.PlatformId.key to ParamValue.TypeString(it)) }
                id?.also { add(AttributeKey.Id.key to ParamValue.TypeNumber(it)) }
            }

            is ConnectionEvent.OtherEvent -> {
                // Other events pass their own attribute pairs through unchanged and in order.
                addAll(data)
            }
        }
    }
}
