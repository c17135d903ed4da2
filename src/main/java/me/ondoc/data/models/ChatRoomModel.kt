package me.ondoc.data.models

/** A chat room of the patient's chats, by its id. */
data class ChatRoomModel(val id: Long)
