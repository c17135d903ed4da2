package videochat

/** Why connecting to a call failed. */
enum class ConnectionFailureReason { Internal, Incompatible, Hardware, Network, Session }
