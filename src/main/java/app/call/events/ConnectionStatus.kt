package app.call.events

/** A participant's state in the call: not joined, awaited, or taking part. */
enum class ConnectionStatus { Inactive, Awaiting, Active }
