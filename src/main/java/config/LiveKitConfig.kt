package config

/** A LiveKit room of one video chat: the server's address and the participant's access token. */
data class LiveKitConfig(val url: String, val token: String)
