package app.call.events

/** The call's connection: connecting, connected, or finished with an outcome. */
sealed interface ConnectionStatus {
    data object Connecting : ConnectionStatus

    data object Connected : ConnectionStatus

    data class Finished(val outcome: ConnectionOutcome) : ConnectionStatus
}
