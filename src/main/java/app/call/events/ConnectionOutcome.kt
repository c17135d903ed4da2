/*
 * Models the result of a connection attempt and maps the library's nullable failure reason onto
 * it. None is never produced by toOutcome.
 */
package app.call.events

import videochat.ConnectionFailureReason

sealed interface ConnectionOutcome {
    data object None : ConnectionOutcome
    data object Success : ConnectionOutcome
    data object Internal : ConnectionOutcome
    data object Network : ConnectionOutcome
    data object Hardware : ConnectionOutcome
    data class Session(val errorMessage: String?) : ConnectionOutcome

    companion object {
        // A missing failure reason means the connection succeeded
        fun toOutcome(reason: ConnectionFailureReason?) = when (reason) {
            null -> Success
            ConnectionFailureReason.Internal -> Internal
            // Incompatible has no outcome of its own and is reported as Internal.
            ConnectionFailureReason.Incompatible -> Internal
            ConnectionFailureReason.Hardware -> Hardware
            ConnectionFailureReason.Network -> Network
            // No error text is available from the reason, so errorMessage is left null.
            ConnectionFailureReason.Session -> Session(null)
        }
    }
}
