package me.ondoc.data.models

import io.realm.Realm
import io.realm.RealmObject

/** A new-message notification kept on the device, by the chat room it came from. */
open class NewChatMessageNotificationModel : RealmObject() {

    open var chatId: Long = -1

    companion object {
        /** Removes the kept notifications of the room [chatId]; runs inside a transaction. */
        fun clearByChatId(realm: Realm, chatId: Long) {
            realm.where(NewChatMessageNotificationModel::class.java).equalTo("chatId", chatId).findAll().deleteAllFromRealm()
        }
    }
}
