package app.chat.settings

import app.action.ActionProcessor
import app.base.BasePresenter
import app.chat.delegates.ChatRoomSettingsDelegate
import app.chat.delegates.ChatSettingsBlockerDelegate
import app.chat.room.ChatRoomReceiver
import app.notifications3.NotificationsPresenter
import auth.flow.LogoutPresenter
import repository.AppRouter

/**
 * Bundles the chat settings delegates; all share one router and processor.
 */
class ChatSettingsDelegates(usecases: AppRouter, processor: ActionProcessor) :
    BasePresenter<Any>(), ChatRoomReceiver {

    val chatRoomSettingsDelegate: ChatRoomSettingsDelegate<Any> =
        ChatRoomSettingsDelegate(usecases, processor)
    val chatSettingsNotificationsStatusDelegate: NotificationsPresenter<Any> =
        NotificationsPresenter(usecases, processor)
    val chatSettingsBlockerDelegate: ChatSettingsBlockerDelegate<Any> =
        ChatSettingsBlockerDelegate(usecases, processor)
    val logoutDelegate: LogoutPresenter<Any> =
        LogoutPresenter(usecases, processor)

    fun isNeedToShowBlockContainer() = jsonConfig.hideChatBlockClinic
    override fun performLogout() = logoutDelegate.onPerformLogout()

    /**
     * Passes the room id to each entry in delegates that is a ChatRoomReceiver; other entries are
     * skipped, and an empty list does nothing.
     */
    override fun setChatRoom(roomId: Long) = delegates
        .filterIsInstance<ChatRoomReceiver>()
        .forEach { it.setChatRoom(roomId) }
}
