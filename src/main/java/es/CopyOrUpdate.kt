package es

import io.realm.Realm
import io.realm.RealmModel
import me.ondoc.data.models.chat.ChatMessageRow

/** Stores [model], or updates the stored one of its primary key; answers the stored copy. Needs an open write transaction. */
fun <E : RealmModel> Realm.copyOrUpdate(model: E): E = copyToRealmOrUpdate(model)

/**
 * As above for a chat message: one still without a place ([Long.MIN_VALUE]) is placed first in its
 * room, one below the room's lowest index, and keeps that place.
 */
fun Realm.copyOrUpdate(message: ChatMessageRow): ChatMessageRow {
    if (message.index == Long.MIN_VALUE) {
        message.index = ChatMessageRow.getFirstIndex(this, message.roomId, 0L) - 1L
    }
    return copyToRealmOrUpdate(message)
}
