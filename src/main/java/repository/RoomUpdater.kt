package repository

import io.realm.Realm
import is0.DateUtils
import java.util.Date
import me.ondoc.data.models.chat.ChatMessageRow
import me.ondoc.data.models.chat.ChatRoomRow

/** Brings a kept room's summary up to its kept messages: the first (newest) one, its time, the unread count. */
object RoomUpdater {
    /** Needs an open write transaction; a room not kept is left alone. */
    fun update(realm: Realm, roomId: Long) {
        val room = ChatRoomRow.findById(realm, roomId) ?: return
        val first = ChatMessageRow.findAll(realm, roomId).minByOrNull { it.index }
        room.lastMessage = first
        room.lastMessageAt = first?.let { it.createdAt ?: DateUtils.format(Date(it.creationTime)) }
        room.unreadCount = ChatMessageRow.findAllUnread(realm, roomId).size
    }
}
