package chat

/** A room of the patient's chats list: with a clinic or a doctor, and its unread messages. */
data class ChatRoomSummary(
    val id: Long,
    val type: String,
    val name: String,
    val unreadCount: Int,
)
