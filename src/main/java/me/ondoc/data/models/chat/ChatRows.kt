package me.ondoc.data.models.chat

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.PrimaryKey
import is0.DateUtils
import me.ondoc.data.models.FileModel

/**
 * A chat message as the facade's chat engine keeps it on the device (the chat screens read the
 * app's immutable `ChatMessageModel` instead): its server [id] (-2 while sending, -1 failed), its
 * place [index] in the room (lowest first), the [hash] it is found by, its room, text, files and
 * times.
 */
open class ChatMessageRow : RealmObject() {
    var id: Long = 0

    var index: Long = 0

    @PrimaryKey
    var hash: String = ""

    var roomId: Long = 0

    var text: String? = null

    var createdAt: String? = null

    var creationTime: Long = 0

    var isFromMe: Boolean = false

    var isRead: Boolean = false

    var files: RealmList<FileModel>? = null

    /** Readies a server copy for keeping: its [creationTime] read from [createdAt] where it came without one. */
    fun cacheTransform() {
        if (creationTime == 0L) creationTime = DateUtils.parse(createdAt)?.time ?: 0L
    }

    companion object {
        val clazz: Class<ChatMessageRow> = ChatMessageRow::class.java

        fun findAll(realm: Realm, roomId: Long): RealmResults<ChatMessageRow> =
            realm.where(clazz).equalTo("roomId", roomId).findAll()

        fun findAllById(realm: Realm, id: Long): RealmResults<ChatMessageRow> =
            realm.where(clazz).equalTo("id", id).findAll()

        fun findAllUnread(realm: Realm, roomId: Long): RealmResults<ChatMessageRow> =
            realm.where(clazz).equalTo("roomId", roomId).equalTo("isRead", false).equalTo("isFromMe", false).findAll()

        fun findByHash(realm: Realm, hash: String): ChatMessageRow? =
            realm.where(clazz).equalTo("hash", hash).findFirst()

        /** The lowest index of the room's messages; [default] for a room without any. */
        fun getFirstIndex(realm: Realm, roomId: Long, default: Long): Long =
            realm.where(clazz).equalTo("roomId", roomId).min("index")?.toLong() ?: default
    }
}

/** A chat room's partner: a doctor or a clinic, by its id. */
open class ChatPartnerRow : RealmObject() {
    var id: Long = 0

    var name: String? = null
}

/** A chat room as the chat engine keeps it: its partner, whether archived, its last message and unread count. */
open class ChatRoomRow : RealmObject() {
    @PrimaryKey
    var id: Long = 0

    var doctor: ChatPartnerRow? = null

    var clinic: ChatPartnerRow? = null

    var isArchived: Boolean = false

    var lastMessageAt: String? = null

    var lastMessage: ChatMessageRow? = null

    var unreadCount: Int = 0

    companion object {
        val clazz: Class<ChatRoomRow> = ChatRoomRow::class.java

        fun findById(realm: Realm, id: Long): ChatRoomRow? = realm.where(clazz).equalTo("id", id).findFirst()
    }
}
