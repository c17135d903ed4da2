/*
 * Listens for connection events and turns each one into a JSON message holding the event name and
 * a context made of the provider name plus the event's attributes. Each message is sent to the
 * backend for this session in a launched coroutine. It is also written to the local log, as an
 * error when the event has a throwable and otherwise as debug output.
 */
package app.call.events

import app.videochat.VideoProvider
import app.voice.ParamValue
import app.voice.VoiceConnectionListener
import app.voice.VoiceConnectionListener.ConnectionEvent
import com.google.gson.JsonObject
import fv0.Loggable
import logging.Logger
import fv0.createLogger
import logging.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import me.ondoc.patient.libs.network.videochat.data.VideochatEndpoints

internal class VideoChatLoggerImpl(
    private val sessionId: Long,
    private val endpoints: VideochatEndpoints,
    private val coroutineScope: CoroutineScope
) : VoiceConnectionListener, Loggable by createLogger() {

    /**
     * Set from outside; until then the context reports provider "unknown".
     */
    var provider: VideoProvider? = null

    override fun onEvent(event: ConnectionEvent) {
        val message = JsonObject().apply {
            addProperty("message", event.name)
        }

        val context = JsonObject().apply {
            val providerName = provider?.name ?: "unknown"
            addProperty("provider", providerName)

            // Keys are added in attribute order, and a repeated key overwrites the earlier value
            // in the JSON object.
            event.attributesOf().forEach { pair: Pair<String, ParamValue> ->
                when (val value = pair.second) {
                    is ParamValue.TypeBool -> addProperty(pair.first, value.data)
                    is ParamValue.TypeNumber -> addProperty(pair.first, value.data)
                    is ParamValue.TypeString -> addProperty(pair.first, value.data)
                }
            }
        }

        message.add("context", context)

        // The backend call is launched without waiting, so local logging runs right away.
        trackViaBackend(message)
        logLocally(event, message)
    }

    private fun trackViaBackend(message: JsonObject) {
        coroutineScope.launch {
            try {
                endpoints.log(
                    sessionId,
                    message,
                )
            } catch (throwable: Throwable) {
                // Caught and only logged, so a failed report does not escape the coroutine.
                logError(loggerTag, throwable, "failed to report event: ${throwable.message}")
            }
        }
    }

    private fun logLocally(event: ConnectionEvent, message: JsonObject) {
        // Failed connects and logins always get a throwable, a blank one when no cause exists, so
        // they always log as errors; other events do so only when they carry a cause.
        val throwable = when (event) {
            ConnectionEvent.Disconnected -> null
            is ConnectionEvent.InterlocutorConnected -> null
            is ConnectionEvent.ConnectFailed -> event.cause ?: Throwable("")
            is ConnectionEvent.LoginFailed -> event.cause ?: Throwable("")
            is ConnectionEvent.OtherEvent -> event.cause
            ConnectionEvent.Connecting -> null
            ConnectionEvent.Connected -> null
            is ConnectionEvent.MediaStateChanged -> null
            is ConnectionEvent.InterlocutorDisconnected -> null
        }

        if (throwable != null) {
            logError(loggerTag, throwable, message.toString())
        } else if (logEnabled) {
            Logger.d(loggerTag, message.toString())
        }
    }
}
