package app.config

/**
 * A Voximplant account of one video chat: the node to connect to, the user that logs in at
 * username@domain, and the conference to call.
 */
data class VoxConfig(
    val node: Int,
    val username: String,
    val domain: String,
    val password: String,
    val conferenceId: String,
)
