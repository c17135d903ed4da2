/*
 * Decides whether a connection can use LiveKit and builds its client. A connection counts as
 * supported only when it carries a LiveKit config. createClient wraps that config, the application
 * context and the listener, used as the logger, in a LiveKitProvider.
 */
package me.ondoc.patient.features.videochat.provider.livekit

import android.content.Context
import app.videochat.VideoChat
import app.videochat.VideoChatFactory
import app.voice.VoiceConnectionListener
import connection.ConnectionSettings

/** Builds the LiveKit provider for a connection that names a LiveKit room. */
class LiveKitSessionFactory(private val applicationContext: Context) : VideoChatFactory {
    override fun isSupported(connection: ConnectionSettings) = connection.livekitConfig != null

    /**
     * Check isSupported first: a connection without a LiveKit config makes this throw
     * IllegalArgumentException instead of returning a client.
     */
    override fun createClient(connection: ConnectionSettings, logger: VoiceConnectionListener): VideoChat =
        LiveKitProvider(
            applicationContext = applicationContext,
            config = connection.livekitConfig ?: throw IllegalArgumentException("no livekit config in VideoChatConnection"),
            logger = logger,
        )
}
