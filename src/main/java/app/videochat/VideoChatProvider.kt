/*
 * Picks the first factory, in list order, whose isSupported accepts the settings, and hands client
 * creation to it.
 */
package app.videochat

import app.voice.VoiceConnectionListener
import com.voximplant.sdk.client.ClientException
import kotlin.jvm.Throws
import connection.ConnectionSettings

class VideoChatProvider(val factories: List<VideoChatFactory>) {
    @Throws(ClientException::class)
    fun createClient(settings: ConnectionSettings, logger: VoiceConnectionListener): VideoChat {
        // If no factory matches, requireNotNull throws IllegalArgumentException with this message,
        // and no createClient call is made.
        return requireNotNull(
            factories.firstOrNull { chatFactory ->
                chatFactory.isSupported(settings)
            },
        ) { "no videochat provider found" }
            .createClient(settings, logger)
    }
}
