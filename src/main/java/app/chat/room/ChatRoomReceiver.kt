package app.chat.room

/** A presenter that works on one chat room, told which by its id. */
interface ChatRoomReceiver {
    fun setChatRoom(roomId: Long)
}
