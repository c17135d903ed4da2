package connection

import app.config.VoxConfig
import config.LiveKitConfig

/**
 * The server's answer to joining an event's video chat: the session that the call's log goes to and
 * the call service's account (one of them is set).
 */
data class ConnectionSettings(
    val sessionId: Long,
    val voximplantConfig: VoxConfig? = null,
    val livekitConfig: LiveKitConfig? = null,
)
