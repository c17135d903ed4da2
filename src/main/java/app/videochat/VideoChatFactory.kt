/*
 * Lets a backend state which connection settings it handles and build a VideoChat for them;
 * createClient may throw ClientException.
 */
package app.videochat

import app.voice.VoiceConnectionListener
import com.voximplant.sdk.client.ClientException
import kotlin.jvm.Throws
import connection.ConnectionSettings

interface VideoChatFactory {
    fun isSupported(connection: ConnectionSettings): Boolean

    @Throws(ClientException::class)
    fun createClient(connection: ConnectionSettings, logger: VoiceConnectionListener): VideoChat
}
