package app.call.events

import app.voice.ParamValue
import app.voice.VoiceConnectionListener.ConnectionEvent

internal fun ConnectionEvent.attributesOf(): List<Pair<String, ParamValue>> = toAttributes()

/**
 * Optional fields that are null are left out instead of being sent as null. Stopped, Paused and
 * Started produce an empty list.
 */
private fun ConnectionEvent.toAttributes(): List<Pair<String, ParamValue>> {
    return buildList {
        when (this@toAttributes) {
            is ConnectionEvent.FailureEvent -> {
                message?.also { add(AttributeKey.Error.key to ParamValue.StringValue(it)) }
            }

            is ConnectionEvent.ErrorEvent -> {
                message?.also { add(AttributeKey.Error.key to ParamValue.StringValue(it)) }
            }

            ConnectionEvent.Stopped -> {
            }

            is ConnectionEvent.IdentifiedEvent -> {
                platformId?.also { add(AttributeKey.PlatformId.key to ParamValue.StringValue(it)) }
                // The id is widened to Long before being wrapped as a number.
                id?.also { add(AttributeKey.Id.key to ParamValue.NumberValue(it.toLong())) }
            }

            ConnectionEvent.Paused -> {
            }

            ConnectionEvent.Started -> {
            }

            is ConnectionEvent.MediaStateEvent -> {
                // Both flags are always included, even when false.
                add(AttributeKey.CameraEnabled.key to ParamValue.BooleanValue(cameraEnabled))
                add(AttributeKey.MicEnabled.key to ParamValue.BooleanValue(micEnabled))
            }

            is ConnectionEvent.TaggedIdEvent -> {
                platformId?.also { add(AttributeKey.PlatformId.key to ParamValue.StringValue(it)) }
                id?.also { add(AttributeKey.Id.key to ParamValue.NumberValue(it.toLong())) }
            }

            is ConnectionEvent.ThrowableEvent -> {
                // Throwable events pass their own attribute pairs through unchanged and in order.
                addAll(attributes)
            }
        }
    }
}
