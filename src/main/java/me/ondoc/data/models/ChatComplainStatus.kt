package me.ondoc.data.models

/** What a complaint about a chat room is about. */
enum class ChatComplainStatus {
    OTHER, ABUSE, SPAM, RESPONSE;

    /** The category as the server names it. */
    fun toStatus(): String = name.lowercase()
}
