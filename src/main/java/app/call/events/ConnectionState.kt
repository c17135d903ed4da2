/*
 * Models a connection as disconnected, connected, or a change in per-media on/off flags.
 */
package app.call.events

import app.videochat.MediaType

sealed interface ConnectionState {
    data object Disconnected : ConnectionState

    data object Connected : ConnectionState

    data class MediaStateChanged(val state: Map<MediaType, Boolean>) : ConnectionState
}
