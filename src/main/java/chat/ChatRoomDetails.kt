package chat

import me.ondoc.data.models.HumanGender

/**
 * A chat room as its settings show it: with whom ([type] "doctor" or "clinic", their [profileId],
 * [avatar] and [gender]), and whether the patient gets its notifications and has blocked it.
 */
data class ChatRoomDetails(
    val id: Long,
    val type: String,
    val name: String,
    val profileId: Long,
    val avatar: String?,
    val gender: HumanGender?,
    val notificationsEnabled: Boolean,
    val blocked: Boolean,
)
