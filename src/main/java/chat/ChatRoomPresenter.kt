package chat

import app.chat.room.ChatRoomReceiver

/** A presenter of one chat room that also follows the room's events once asked to. */
interface ChatRoomPresenter : ChatRoomReceiver {
    fun subscribeToEvents()
}
