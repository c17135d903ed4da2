package videochat.shared.model

/** A participant's presence in the call as its avatar shows it. */
enum class ConnectionStatus { Inactive, Awaiting, Active }
