/*
 * Defines a closeable video-chat session: connection-state queries, an events flow for changes,
 * per-user media checks, audio device selection and video view creation.
 */
package app.videochat

import android.content.Context
import java.io.Closeable
import kotlinx.coroutines.flow.Flow

interface VideoChat : Closeable {
    val events: Flow<VideoChatEvent>

    fun isConnected(): Boolean

    fun isConnecting(): Boolean

    fun isReconnecting(): Boolean

    val audioRoute: AudioRoute

    fun getUserMediaTypes(userId: Long): List<MediaType>

    fun isVideoAvailable(userId: Long): Boolean

    fun isAudioAvailable(userId: Long): Boolean

    val currentAudioDevice: AudioDevice

    fun getAudioDevices(): List<AudioDevice>

    fun selectAudioDevice(audioDevice: AudioDevice)

    /**
     * The result is nullable, so callers must handle getting no view back.
     */
    fun createVideoView(context: Context, userId: Long, type: MediaType, onFrame: ((VideoFrame2?) -> Unit)?): SurfaceWithDimension?

    suspend fun setCameraEnabled(enabled: Boolean)

    suspend fun setMicrophoneEnabled(enabled: Boolean)

    suspend fun startScreenSharing()

    /**
     * connect and the camera, microphone and screen-sharing toggles are suspend functions, so they
     * must be called from a coroutine.
     */
    suspend fun connect()

    fun disconnect()
}
