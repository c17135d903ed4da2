package videochat

/** Why a call ended when the user did not end it. */
enum class DisconnectReason { Network, Session, Internal }
