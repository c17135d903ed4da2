/*
 * Builds VideoStreamHolder-free VoxProvider clients for connections that carry a Voximplant
 * config. A caller should check isSupported first, since createClient throws
 * IllegalArgumentException when that config is null.
 */
package app.calls

import android.content.Context
import connection.ConnectionSettings
import app.videochat.VideoChat
import app.videochat.VideoChatFactory
import app.voice.VoiceConnectionListener
import com.voximplant.sdk.client.ClientException

class CallSessionFactory(private val applicationContext: Context) : VideoChatFactory {
    override fun isSupported(connection: ConnectionSettings) = connection.voximplantConfig != null

    @Throws(ClientException::class)
    override fun createClient(connection: ConnectionSettings, logger: VoiceConnectionListener): VideoChat {
        // Every client created by this factory receives the same application context.
        return VoxProvider(
            applicationContext = applicationContext,
            config = connection.voximplantConfig
                ?: throw IllegalArgumentException("no voximplant config in VideoChatConnection"),
            logger = logger
        )
    }
}
