package sockets

import android.content.Intent

/**
 * The broadcasts by which a chat room's events reach its open screen: the room's own action
 * (someone typing, by name), the messages read (their ids) and the answer to a ping.
 */
class ChatIdProvider {

    fun getConnectAction(roomId: Long): String = "socket_service::action::room::$roomId"

    fun getDisconnectAction(): Intent = Intent(ACTION_DISCONNECT)

    /** The ids of the messages a read broadcast names. */
    fun read(intent: Intent): List<Long> = intent.getLongArrayExtra(EXTRA_MESSAGE_IDS)?.toList().orEmpty()

    /** Who a room broadcast says is typing. */
    fun action(intent: Intent): String = intent.getStringExtra(EXTRA_NAME).orEmpty()

    companion object {
        const val ACTION_DISCONNECT = "socket_service::action::disconnect"
        const val EXTRA_MESSAGE_IDS = "extra::message_ids"
        const val EXTRA_NAME = "extra::name"
    }
}
